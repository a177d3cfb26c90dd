/*
 * Binds one editable text paragraph of the note editor and turns user edits into listener
 * callbacks. Each bind writes the item's text and style into a recycled EditText, tags the view
 * with its adapter position, and re-arms focus, key and text listeners that report that position
 * to the OnOperationListener. One MyTextWatcher instance is shared by all rows and is attached
 * only to the focused EditText. Convert and the focus listener set its position and view before
 * attaching it, and every bind and every focus loss detaches it, so text set during binding never
 * reaches onTextChange.
 */
package com.jalvazo.liketime.provider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.jalvazo.liketime.R;
import com.jalvazo.liketime.domain.NoteItem;

public class NoteEditTextProvider extends CommonBinder<NoteItem> {
    // 上下文
    private final Context mContext;
    /**
     * Shared across every row; only the focused EditText holds it, so its position and view
     * describe the paragraph being edited.
     */
    private final MyTextWatcher myTextWatcher;
    private OnOperationListener onOperationListener;
    private boolean isEditable = true;

    public static final int MIN_CLICK_DELAY_TIME = 100;
    /**
     * Time in milliseconds of the last forwarded delete. It is one value for the whole provider,
     * so the throttle spans all rows.
     */
    long lastClickTime = 0;

    public NoteEditTextProvider(Context mContext, boolean isEditable) {
        super(R.layout.provider_note_edittext);
        this.mContext = mContext;
        myTextWatcher = new MyTextWatcher();
        this.isEditable = isEditable;
    }

    @Override
    public void convert(RecyclerViewHolder holder, NoteItem item) {


        final EditText editText = holder.getView(R.id.tv_edit);
        // The tv_edit id doubles as a tag key marking that this EditText already has the attach
        // listener, so a recycled view gets it only once instead of once per bind.
        if (editText.getTag(R.id.tv_edit) == null) {
        editText.setTag(R.id.tv_edit, Boolean.TRUE);
        editText.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            @Override
            public void onViewAttachedToWindow(View v) {
                // 重新显示光标
                editText.setCursorVisible(false);
                // Turning cursor visibility off and back on after the view is reattached makes the
                // EditText show its cursor again.
                editText.setCursorVisible(true);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
        }



        // Detaching the watcher before setText keeps the text written by the bind from being
        // reported as a user edit at a stale position.
        editText.removeTextChangedListener(myTextWatcher);
        // The focus, key and watcher paths read this tag back as an int, so it must be set before
        // any of those listeners fire.
        editText.setTag(holder.getAdapterPosition());
        if ( !TextUtils.isEmpty(item.content)) {
            editText.setText(item.content);
        } else {
            editText.setText("");
        }
        // A recycled view that still holds focus gets the watcher back at once, since no focus
        // change will occur to attach it.
        if (editText.hasFocus()) {
            myTextWatcher.setPosition((int) editText.getTag());
            myTextWatcher.setEditText(editText);
            editText.addTextChangedListener(myTextWatcher);
        }
        if (item.noteStyle!=null) {
            // textGravity 1 centres, 2 aligns right, and any other value, 0 included, aligns left;
            // all three also centre vertically.
            switch (item.noteStyle.textGravity) {
                case 1:
                    editText.setGravity(Gravity.CENTER);
                    break;
                case 2:
                    editText.setGravity(Gravity.RIGHT | Gravity.CENTER);
                    break;
                default:
                    // 默认居左显示
                    editText.setGravity(Gravity.LEFT | Gravity.CENTER);
                    break;
            }

            if (item.noteStyle.italic ==1) {
                editText.setTypeface(Typeface.DEFAULT,Typeface.ITALIC);
            } else  {
                editText.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
            }

            // Each style flag is an int, and only the value 1 turns its effect on.
            editText.getPaint().setFakeBoldText(item.noteStyle.bold == 1); // 加粗
            editText.getPaint().setUnderlineText(item.noteStyle.underline == 1); // 下划线
            editText.getPaint().setStrikeThruText(item.noteStyle.strikeThrough == 1); // 中划线
            // textSize is read as a value in sp.
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.noteStyle.textSize);
            // An empty textColor falls back to the common text color; a non-empty value must be a
            // string Color.parseColor accepts, such as #RRGGBB, or it throws.
            if(!TextUtils.isEmpty(item.noteStyle.textColor)) {
                editText.setTextColor(Color.parseColor(item.noteStyle.textColor));
            } else {
                editText.setTextColor(ContextCompat.getColor(mContext,R.color.common_text_color));
            }
        }


        // Each bind installs a new listener in place of the previous one, so it always captures
        // this bind's EditText and its current tag.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if(onOperationListener != null){
                        onOperationListener.onEdit((int)v.getTag());
                    }


                    myTextWatcher.setPosition((int) editText.getTag());
                    myTextWatcher.setEditText(editText);
                    editText.addTextChangedListener(myTextWatcher);
                }else {
                    editText.removeTextChangedListener(myTextWatcher);
                }
            }
        });

        if (item.isFocurs) {
            editText.requestFocus();
            // The cursor is placed only when focursPosition fits the text: for abc (length 3), a
            // position of 3 puts it at the end, while 4 leaves the selection unchanged.
            if (editText.getText().toString().length() >= item.focursPosition ) {
                editText.setSelection(item.focursPosition);
            }


        }


        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                int selectionStart = editText.getSelectionStart();
                // Enter is handled on key up and splits the text at the cursor: hello with the
                // cursor at 2 sends he and llo. Only that key-up event is consumed, and only while
                // a listener is set.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    if (onOperationListener != null) {
                        String text = editText.getText().toString();
                        onOperationListener.onKeyEnter((Integer)v.getTag(),text.substring(0, selectionStart),text.substring(selectionStart));
                        return true;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && selectionStart==0) {

                    if(onOperationListener != null){
                        //防止快速连续触发删除
                        long currentTime = System.currentTimeMillis();
                        // Only key-down events more than MIN_CLICK_DELAY_TIME ms after the last
                        // forwarded one reach onKeyDelete, e.g. presses at 0 and 80 ms forward one
                        // delete, at 0 and 150 ms two. Both down and up return true while a
                        // listener is set.
                        if (event.getAction() == KeyEvent.ACTION_DOWN && currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                            lastClickTime = currentTime;
                            onOperationListener.onKeyDelete((Integer)v.getTag());
                        }

                        return true;
                    }
                }
                return false;
            }
        });

        // This runs on every bind and after the focus request, so a read-only provider leaves each
        // recycled view disabled whatever its earlier state.
        if (isEditable) {
            editText.setEnabled(true);
            editText.setFocusable(true);
        } else {
            editText.setEnabled(false);
            editText.setFocusable(false);
        }

    }


    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, NoteItem entity) {
        super.onBindViewHolder(holder, entity);
    }

    public interface OnOperationListener {
        void onEdit(int positoin);//获得焦点
        void  onKeyEnter(int positoin, String before, String after);//回车键
        void onKeyDelete(int positoin);//删除键
        void onTextChange(int position, String text,int id);
    }

    public class MyTextWatcher implements TextWatcher {
        private int position = 0;
        private EditText editText;

        MyTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            String text = s.toString();


            if(onOperationListener != null){
                // The third argument is the cursor position after the change, read from the
                // EditText given to setEditText, which must therefore be set before the watcher is
                // attached.
                onOperationListener.onTextChange(position, text, editText.getSelectionStart());
            }
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setEditText(EditText editText) {
            this.editText = editText;
        }
    }
}
