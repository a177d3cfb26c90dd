/*
 * Turns taps on a text formatting panel into numeric action codes for an outside listener, and
 * shows the current style of a note back on that panel. initView builds a horizontal color grid
 * from a string resource array and wires eleven icon buttons to onClick. Each tap is forwarded
 * through OnActionPerformListener. Color taps send code 5 with the color string, and button taps
 * send a bare code. Pushing a NoteStyle through setNoteStyle updates the size label and tints the
 * style and alignment icons as on or off.
 */
package com.jalvazo.liketime.fragment.second;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvazo.liketime.R;
import com.jalvazo.liketime.domain.NoteStyle;
import com.jalvazo.liketime.provider.Color2Provider;
import com.eldalin.base.extentions.ResourceKt;
import com.eldalin.base.view.base.BaseFragment;

import java.util.Arrays;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class TextStyleFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView rvColors;

    private TextView tvTextSize;
    private ImageView ivActionBig, ivActionSmall;
    private ImageView ivActionBold, ivActionItalic, ivActionUnderline, ivActionStrikethrough;
    private ImageView ivActionAlignLeft, ivActionAlignRight, ivActionAlignCenter;
    private ImageView ivActionIndent, ivActionOutdent;

    /**
     * Receives every action code this panel emits; while it is null, taps are silently dropped.
     */
    private OnActionPerformListener onActionPerformListener;

    /**
     * The style last passed in; while it is null, updateView leaves the views as they are.
     */
    private NoteStyle noteStyle;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_text_style;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        rvColors = view.findViewById(R.id.rv_colors);
        // Each entry of the resource array becomes one String item, and Color2Provider renders it
        // as a swatch.
        Items items = new Items(Arrays.asList(getResources().getStringArray(R.array.array_text_color)));
        // Two spans with horizontal orientation give two rows that scroll sideways; for example,
        // 10 colors fill 5 columns.
        rvColors.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.HORIZONTAL, false));
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        adapter.register(String.class, new Color2Provider(getActivity(), new Color2Provider.OnItemClickListener() {
            @Override
            public void onClick(int position, String color) {
                // The null check runs at tap time, so a listener set after initView still receives
                // color taps. Code 5 carries the tapped color string as its only parameter.
                if (onActionPerformListener != null)
                    onActionPerformListener.onActionPerform(5, color);
            }
        }));
        rvColors.setAdapter(adapter);

        tvTextSize = view.findViewById(R.id.tv_font_size);
        ivActionBig = view.findViewById(R.id.iv_action_big);
        ivActionSmall = view.findViewById(R.id.iv_action_small);
        ivActionBold = view.findViewById(R.id.iv_action_bold);
        ivActionItalic = view.findViewById(R.id.iv_action_italic);
        ivActionUnderline = view.findViewById(R.id.iv_action_underline);
        ivActionStrikethrough = view.findViewById(R.id.iv_action_strikethrough);
        ivActionAlignLeft = view.findViewById(R.id.iv_action_justify_left);
        ivActionAlignRight = view.findViewById(R.id.iv_action_justify_right);
        ivActionAlignCenter = view.findViewById(R.id.iv_action_justify_center);
        ivActionIndent = view.findViewById(R.id.iv_action_indent);
        ivActionOutdent = view.findViewById(R.id.iv_action_outdent);

        // All eleven buttons share this fragment's onClick, which tells them apart by view id.
        ivActionBig.setOnClickListener(this);
        ivActionSmall.setOnClickListener(this);
        ivActionBold.setOnClickListener(this);
        ivActionItalic.setOnClickListener(this);
        ivActionUnderline.setOnClickListener(this);
        ivActionStrikethrough.setOnClickListener(this);
        ivActionAlignLeft.setOnClickListener(this);
        ivActionAlignRight.setOnClickListener(this);
        ivActionAlignCenter.setOnClickListener(this);
        ivActionIndent.setOnClickListener(this);
        ivActionOutdent.setOnClickListener(this);
    }

    public void setOnActionPerformListener(OnActionPerformListener onActionPerformListener) {
        this.onActionPerformListener = onActionPerformListener;
    }

    @Override
    public void onClick(View v) {
        // Codes sent: 0 big, 1 small, 2 align right, 3 align left, 4 align center, 6 bold, 7
        // italic, 8 underline, 9 strikethrough, 10 indent, 11 outdent. None of these calls passes
        // extra parameters.
        if (onActionPerformListener == null) return;
        int id = v.getId();
        if (id == R.id.iv_action_big) {
            onActionPerformListener.onActionPerform(0);
        } else if (id == R.id.iv_action_bold) {
            onActionPerformListener.onActionPerform(6);
        } else if (id == R.id.iv_action_indent) {
            onActionPerformListener.onActionPerform(10);
        } else if (id == R.id.iv_action_italic) {
            onActionPerformListener.onActionPerform(7);
        } else if (id == R.id.iv_action_justify_center) {
            onActionPerformListener.onActionPerform(4);
        } else if (id == R.id.iv_action_justify_left) {
            onActionPerformListener.onActionPerform(3);
        } else if (id == R.id.iv_action_justify_right) {
            onActionPerformListener.onActionPerform(2);
        } else if (id == R.id.iv_action_outdent) {
            onActionPerformListener.onActionPerform(11);
        } else if (id == R.id.iv_action_small) {
            onActionPerformListener.onActionPerform(1);
        } else if (id == R.id.iv_action_strikethrough) {
            onActionPerformListener.onActionPerform(9);
        } else if (id == R.id.iv_action_underline) {
            onActionPerformListener.onActionPerform(8);
        }
    }

    /**
     * initView must already have run, because updateView writes to tvTextSize and the icon views
     * that initView looks up.
     */
    public void setNoteStyle(NoteStyle noteStyle) {
        this.noteStyle = noteStyle;
        updateView();
    }

    private void updateView() {
        if (noteStyle == null) return;
        // The size is shown as the bare number, e.g. a textSize of 16 displays "16".
        tvTextSize.setText(String.valueOf(noteStyle.textSize));

        // Only a value of exactly 1 counts as on; any other value tints the icon as off.
        if (noteStyle.italic == 1) setInUse(ivActionItalic);
        else setNotInUse(ivActionItalic);

        if (noteStyle.bold == 1) setInUse(ivActionBold);
        else setNotInUse(ivActionBold);

        if (noteStyle.underline == 1) setInUse(ivActionUnderline);
        else setNotInUse(ivActionUnderline);

        if (noteStyle.strikeThrough == 1) setInUse(ivActionStrikethrough);
        else setNotInUse(ivActionStrikethrough);

        // All three alignment icons are reset first so that at most one stays highlighted.
        // textGravity maps 0 to left, 1 to center and 2 to right. Any other value leaves all three
        // off. The big, small, indent and outdent icons are never tinted here.
        setNotInUse(ivActionAlignLeft);
        setNotInUse(ivActionAlignCenter);
        setNotInUse(ivActionAlignRight);
        switch (noteStyle.textGravity) {
            case 0:
                setInUse(ivActionAlignLeft);
                break;
            case 1:
                setInUse(ivActionAlignCenter);
                break;
            case 2:
                setInUse(ivActionAlignRight);
                break;
        }
    }

    private void setInUse(ImageView imageView) {
        // The on state uses the subject_color resource, resolved through getColorPrimary.
        imageView.setColorFilter(getColorPrimary());
    }

    private void setNotInUse(ImageView imageView) {
        // requireContext throws if the fragment is not attached, so this must run while the
        // fragment is attached.
        imageView.setColorFilter(ContextCompat.getColor(requireContext(), R.color.tintColor));
    }

    public int getColorPrimary() {
        return ResourceKt.getColor(R.color.subject_color);
    }
}
