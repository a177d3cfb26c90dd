/*
 * Runs a freehand drawing screen built on FreeDrawView, with colour, alpha, thickness, eraser,
 * undo/redo and clear controls. Input and output travel through static fields on DrawDataBean, not
 * Intent extras: startForResult writes drawState before launch, onCreate reads it back, and
 * onDrawCreated writes imagePath and drawState before returning RESULT_OK. Restoring a saved state
 * and saving the finished bitmap both run on an RxJava IO thread, and their results are handled on
 * the main thread. The eraser paints with a fixed colour resource and keeps the real colour in
 * currentColor until eraser mode ends. undoCount holds the stroke count right after loading, and
 * back-press compares against it to detect unsaved work.
 */
package com.jalvazo.liketime.ui.note

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.amulyakhare.textdrawable.TextDrawable
import com.lxj.xpopup.XPopup
import com.jalvazo.liketime.R
import com.jalvazo.liketime.bean.DrawDataBean
import com.jalvazo.liketime.provider.Color3Provider
import com.jalvazo.liketime.utils.DensityUtils
import com.jalvazo.liketime.utils.FileUtils
import com.jalvazo.liketime.utils.StorageUtils
import com.rm.freedrawview.FreeDrawSerializableState
import com.rm.freedrawview.FreeDrawView
import com.rm.freedrawview.FreeDrawView.DrawCreatorListener
import com.rm.freedrawview.PathDrawnListener
import com.rm.freedrawview.PathRedoUndoCountChangeListener
import com.eldalin.base.extentions.asObject
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.extentions.loge
import com.eldalin.base.extentions.string
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragmentActivity
import com.eldalin.base.view.custom.CommonTitleView

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 绘制页面
 */
class DrawActivity : BaseFragmentActivity(), View.OnClickListener, SeekBar.OnSeekBarChangeListener,
    PathRedoUndoCountChangeListener,DrawCreatorListener, PathDrawnListener {

    private lateinit var mRoot: LinearLayout
    private lateinit var mTxtRedoCount: TextView
    private lateinit var mTxtUndoCount: TextView
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mFreeDrawView: FreeDrawView
    private lateinit var mBtnUndo: View
    private lateinit var mBtnRedo: View
    private lateinit var mBtnClearAll: View
    private lateinit var mBtnComplete: View
    private lateinit var mBtnEraser: View
    private lateinit var mSideView: View
    private lateinit var mAlphaBar: SeekBar
    private lateinit var mThicknessBar: SeekBar
    private lateinit var viewChooseColor: View
    private lateinit var ivChooseColor: ImageView
    private lateinit var ivChooseColorBg: ImageView
    private lateinit var ivEraser: ImageView

    /**
     * Built lazily on the first colour-picker click, then reused for every later click.
     */
    private var chooseColorDialog: MaterialDialog? = null
    /**
     * Hex string from R.array.array_draw_colors that the picker should mark as selected. It is set
     * on restore only when the saved paint colour matches an entry, and defaults to the first
     * entry when the dialog is first built.
     */
    private var chooseColor: String? = null
    private var drawState: String? = null
    /**
     * While this is true, the view paints with the eraser colour and currentColor holds the colour
     * to return to.
     */
    private var inEraserMode: Boolean = false
    private var currentColor: Int = 0

    /**
     * Baseline undo count: 0 for a new drawing, or the restored stroke count. onBackPressedSupport
     * compares the live count against it.
     */
    private var undoCount = 0
    companion object {
        private const val ALPHA_MAX = 255
        private const val ALPHA_MIN = 0
        private const val ALPHA_STEP = 1
        /**
         * Thickness maps as width = 15 + 2 * progress. The bar max is (80 - 15) / 2 = 32 by
         * integer division, so the widest reachable stroke is 15 + 64 = 79 px.
         */
        private const val THICKNESS_MAX = 80
        private const val THICKNESS_MIN = 15
        private const val THICKNESS_STEP = 2
        const val IMAGE_PATH = "imagePath"
        const val DRAW_STATE = "drawState"

        /**
         * Stores the state in a static field instead of the Intent. Passing null or an empty
         * string opens a blank canvas, because onCreate only restores a non-empty state.
         */
        fun startForResult(activity: Activity,requestCode:Int,drawState: String?) {
            DrawDataBean.drawState = drawState
            activity.startActivityForResult(
                Intent(
                    activity,
                    DrawActivity::class.java
                ),
                requestCode
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_draw)

        mRoot = findViewById(R.id.root)
        mTxtRedoCount = findViewById(R.id.txt_redo_count)
        mTxtUndoCount = findViewById(R.id.txt_undo_count)
        mProgressBar = findViewById(R.id.progress)
        mFreeDrawView = findViewById(R.id.free_draw_view)
        // Undo and redo count changes come back through onUndoCountChanged and onRedoCountChanged,
        // which update the two counter labels.
        mFreeDrawView.setOnPathDrawnListener(this)
        mFreeDrawView.setPathRedoUndoCountChangeListener(this)
        mSideView = findViewById(R.id.side_view)

        mBtnUndo = findViewById(R.id.btn_undo)
        mBtnRedo = findViewById(R.id.btn_redo)
        mBtnClearAll = findViewById(R.id.btn_clear_all)
        mBtnComplete = findViewById(R.id.btn_complete)
        mAlphaBar = findViewById(R.id.slider_alpha)
        mThicknessBar = findViewById(R.id.slider_thickness)
        ivChooseColor = findViewById(R.id.btn_color)
        ivChooseColorBg = findViewById(R.id.iv_choose_color_bg)
        viewChooseColor = findViewById(R.id.cl_choose_color)
        ivEraser = findViewById(R.id.iv_eraser)
        mBtnEraser = findViewById(R.id.btn_eraser)

        initTopBar()


        // Listeners are detached here and reattached only after max and progress are set, so these
        // setup assignments never reach onProgressChanged and write back into the view.
        mAlphaBar.setOnSeekBarChangeListener(null)
        mThicknessBar.setOnSeekBarChangeListener(null)

        // Tints the thumb and track of both sliders black.
        mAlphaBar.thumb.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP)
        mThicknessBar.thumb.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP)
        mAlphaBar.progressDrawable.setColorFilter(
            Color.parseColor("#000000"),
            PorterDuff.Mode.SRC_ATOP
        )
        mThicknessBar.progressDrawable.setColorFilter(
            Color.parseColor("#000000"),
            PorterDuff.Mode.SRC_ATOP
        )

        mBtnUndo.setOnClickListener(this)
        mBtnRedo.setOnClickListener(this)
        mBtnClearAll.setOnClickListener(this)
        mBtnComplete.setOnClickListener(this)
        viewChooseColor.setOnClickListener(this)
        mBtnEraser.setOnClickListener(this)
        drawState = DrawDataBean.drawState

        mAlphaBar.max = ALPHA_MAX
        // The alpha slider range 0..255 matches the paint alpha directly, so no conversion is
        // needed.
        mAlphaBar.progress = mFreeDrawView.paintAlpha
        mAlphaBar.setOnSeekBarChangeListener(this)

        mThicknessBar.max = (THICKNESS_MAX - THICKNESS_MIN) / THICKNESS_STEP
        // Inverse of the thickness mapping, truncated: a width of 15 gives 0, and a width of 20
        // gives 5 / 2 = 2.5, which becomes 2.
        mThicknessBar.progress = ((mFreeDrawView.paintWidth - THICKNESS_MIN) / THICKNESS_STEP).toInt()
        mThicknessBar.setOnSeekBarChangeListener(this)

        paintColorChange()

        ivChooseColorBg.setImageDrawable(TextDrawable.builder().buildRound("", Color.WHITE))
        // Sizes the swatch to the minimum thickness, 15 px, as a starting size.
        updatePaintWidth(THICKNESS_MIN)



        if (!TextUtils.isEmpty(drawState)) {
            showLoadingSpinner()
            // Deserializing runs on the IO thread. If asObject yields null, only onComplete fires,
            // so the spinner is hidden and the canvas stays blank.
            Observable.create<FreeDrawSerializableState> {
                val state: FreeDrawSerializableState? = drawState.asObject(FreeDrawSerializableState::class.java)
                if(state != null){
                    it.onNext(state)
                }
                it.onComplete()
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<FreeDrawSerializableState>{
                    override fun onNext(freeDrawSerializableState: FreeDrawSerializableState) {
                        mFreeDrawView.restoreStateFromSerializable(freeDrawSerializableState)
                        val stringArray = resources.getStringArray(R.array.array_draw_colors)
                        // Finds the palette entry whose parsed colour equals the restored colour,
                        // so the picker can highlight it. With no match, chooseColor stays
                        // unchanged.
                        for (s: String in stringArray.toList()) {
                            if(Color.parseColor(s) == freeDrawSerializableState.paintColor){
                                chooseColor = s
                                break
                            }
                        }
                        ivChooseColor.setImageDrawable(TextDrawable.builder().buildRound("", freeDrawSerializableState.paintColor) )
                        mAlphaBar.progress = mFreeDrawView.paintAlpha
                        // The sliders are resynced because restoring replaces the view's alpha and
                        // width. The listener is attached by now, so these assignments also run
                        // onProgressChanged and resize the swatch.
                        mThicknessBar.progress = ((mFreeDrawView.paintWidth - THICKNESS_MIN) / THICKNESS_STEP).toInt()
                        // Taken after the restore, so reopening an old drawing and leaving at once
                        // does not count as unsaved.
                        undoCount = mFreeDrawView.undoCount
                        hideLoadingSpinner()
                    }

                    override fun onError(e: Throwable) {
                        loge(e)
                        hideLoadingSpinner()
                    }

                    override fun onComplete() {
                        hideLoadingSpinner()
                    }

                    override fun onSubscribe(d: Disposable) {}
                })
        }
    }


    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Redraws the swatch from the view's current paint colour after the framework restores
        // instance state.
        paintColorChange()
    }

    override fun onClick(view: View) {
        val id = view.id

        // Each button is checked by id in its own if; a click matches only one of them.
        if (id == mBtnUndo.id) {
            mFreeDrawView.undoLast()
        }

        if (id == mBtnRedo.id) {
            mFreeDrawView.redoLast()

        }

        if (id == mBtnClearAll.id) {
            mFreeDrawView.undoAll()
        }

        if (id == mBtnComplete.id) {
            // Finishing needs at least one undoable stroke. getDrawScreenshot then calls back
            // onDrawCreated or onDrawCreationError.
            if(mFreeDrawView.undoCount == 0){
                toast("你还没有涂鸦呢")
            }else{
                takeAndShowScreenshot()
            }
        }

        if (id == viewChooseColor.id) {
            chooseColorDialog()
        }
        if (id == mBtnEraser.id) {
           changeEraserMode()
        }
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        val id = seekBar.id

        if (id == mThicknessBar.id) {
            // For example, progress 10 gives 15 + 2 * 10 = 35 px, and the swatch is resized to 35
            // px to match.
            val newPaintWidth = (THICKNESS_MIN + THICKNESS_STEP * progress).toFloat()
            mFreeDrawView.setPaintWidthPx(newPaintWidth)
            updatePaintWidth(newPaintWidth.toInt())
        } else {
            mFreeDrawView.paintAlpha = progress
            // Divides by 256, so full alpha 255 gives a swatch alpha of about 0.996, not exactly
            // 1.
            ivChooseColor.alpha = (progress / 256f)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}

    override fun onUndoCountChanged(undoCount: Int) {
        mTxtUndoCount.text = undoCount.toString()
    }

    override fun onRedoCountChanged(redoCount: Int) {
        mTxtRedoCount.text = redoCount.toString()
    }

    override fun onDrawCreated(draw: Bitmap) {
        if(inEraserMode){
            // Puts the real colour back before the state is serialized below, so the saved state
            // does not keep the eraser colour.
            mFreeDrawView.paintColor = currentColor
        }
        // The popup is dismissed in both onNext and onError, so it never stays on screen after the
        // save ends.
        val loadingPopup = XPopup.Builder(this).asLoading("保存中...").show()
        Observable.create<Boolean> {
            try {
                // Results go back through DrawDataBean, and the result Intent is empty. A failure
                // here goes to onError, so the activity stays open and shows an error instead of
                // finishing with RESULT_OK.
                DrawDataBean.imagePath =
                    FileUtils.saveBitmap(
                        this,
                        draw,
                        StorageUtils.getDirPath(
                            this,
                            "img"
                        )
                    )
                // The serialized state is stored as a string, the same form that startForResult
                // accepts, so a later call can reopen this drawing for editing.
                DrawDataBean.drawState = mFreeDrawView.getCurrentViewStateAsSerializable().string()
                it.onNext(true)
                it.onComplete()
            }catch (e:Throwable){
                it.onError(e)
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onNext(aBoolean: Boolean) {
                    // The Intent carries no extras; the caller gets the file path and state from
                    // DrawDataBean.
                    setResult(Activity.RESULT_OK, Intent())
                    finish()
                    loadingPopup.dismiss()
                }

                override fun onError(e: Throwable) {
                    loge(e)
                    loadingPopup.dismiss()
                    toast("出错")
                }
                override fun onComplete() {}

                override fun onSubscribe(d: Disposable) {}
            })
    }

    /**
     * Fires when FreeDrawView cannot render the bitmap; the screen stays open so the user can try
     * again.
     */
    override fun onDrawCreationError() {
        toast("出错")
    }

    override fun onNewPathDrawn() {
    }

    override fun onPathStart() {
    }

    /**
     * The swatch side equals the stroke width in pixels. The white circle behind it is 3dp larger,
     * which leaves a ring around the colour; for example 35 px plus dp2px(3).
     */
    private fun updatePaintWidth(newWidth: Int) {
        var layoutParams = ivChooseColor.layoutParams
        layoutParams.width = newWidth
        layoutParams.height = newWidth
        ivChooseColor.layoutParams = layoutParams

        layoutParams = ivChooseColorBg.layoutParams
        layoutParams.width = newWidth + DensityUtils.dp2px(this, 3f)
        layoutParams.height = newWidth + DensityUtils.dp2px(this, 3f)
        ivChooseColorBg.layoutParams = layoutParams
    }

    private fun showLoadingSpinner() {
        // Animates the layout change when the progress bar becomes visible. Hiding the spinner
        // skips the transition.
        TransitionManager.beginDelayedTransition(mRoot)
        mProgressBar.setVisibility(View.VISIBLE)
    }

    private fun hideLoadingSpinner() {
        mProgressBar.setVisibility(View.GONE)
    }

    private fun takeAndShowScreenshot() {
        mFreeDrawView.getDrawScreenshot(this)
    }
    /**
     * The grid shows 3 rows and scrolls horizontally. Picking a colour updates chooseColor and the
     * paint colour, refreshes the grid, leaves eraser mode without restoring currentColor because
     * the new pick replaces it, and closes the dialog.
     */
    private fun chooseColorDialog(){
        if(chooseColorDialog == null){
            val dialogView: View =
                layoutInflater.inflate(R.layout.dialog_choose_memo_color, null)
            val rvColors: RecyclerView = dialogView.findViewById(R.id.rv_colors)
            val stringArray = resources.getStringArray(R.array.array_draw_colors)
            var datas: List<String> = stringArray.toList()

            if(TextUtils.isEmpty(chooseColor)){
                // Falls back to the first palette colour as the highlighted entry; an empty
                // palette array would throw here.
                chooseColor = datas[0]
            }

            val items = Items(datas)
            rvColors.layoutManager = GridLayoutManager(this, 3, GridLayoutManager.HORIZONTAL, false)
            val adapter = MultiTypeAdapter(items)
            val provider = Color3Provider(this) { _, colorCode ->
                this.chooseColor = colorCode
                mFreeDrawView.paintColor = Color.parseColor(colorCode)
                paintColorChange()
                adapter.notifyDataSetChanged()
                if(inEraserMode){
                    inEraserMode = false
                    ivEraser.setImageResource(R.drawable.ic_draw_eraser_black)
                }
                chooseColorDialog!!.dismiss()
            }
            adapter.register(String::class.java, provider)
            // The highlighted colour is passed to the provider only here, when the dialog is first
            // built.
            provider.setChooseColor(chooseColor)
            rvColors.adapter = adapter
            chooseColorDialog = MaterialDialog(this).customView(view = dialogView, scrollable = true).title(null,"选择颜色").cancelOnTouchOutside(true)
        }
        chooseColorDialog?.show()
    }

    /**
     * Draws the swatch as a round TextDrawable with empty text in the view's current paint colour.
     * In eraser mode that is the eraser colour.
     */
    private fun paintColorChange(){
        val drawable = TextDrawable.builder()
        ivChooseColor.setImageDrawable(
            drawable.buildRound("", mFreeDrawView.paintColor)
        )
    }

    /**
     * Toggles eraser mode. Entering saves the paint colour in currentColor and switches to
     * R.color.mooda_bg; leaving restores the saved colour. The eraser icon and the swatch are
     * updated either way.
     */
    private fun changeEraserMode(){
        if(inEraserMode){
            inEraserMode = false
            mFreeDrawView.paintColor = currentColor
            ivEraser.setImageResource(R.drawable.ic_draw_eraser_black)
        }else{
            inEraserMode = true
            currentColor = mFreeDrawView.paintColor
            mFreeDrawView.paintColor = ContextCompat.getColor(this,R.color.mooda_bg)
            ivEraser.setImageResource(R.drawable.ic_draw_eraser_color)
        }
        paintColorChange()
    }

    private fun showLeaveDialog(){
        // Confirming finishes the activity without saving; cancelling just closes the dialog.
        MaterialDialog(this).message(null,"您的涂鸦作品还未保存，是否确认退出？")
            .title(null,"提示")
            .positiveButton(null,"退出"){
                finish()
            }
            .negativeButton(null,"取消")
            .show()
    }

    private fun initTopBar(){
        val titleBar = findViewById<CommonTitleView>(R.id.title_bar)

        val lp = titleBar.layoutParams as ViewGroup.MarginLayoutParams
        // Pushes the title bar below the status bar by its height.
        lp.topMargin = getStatusBarHeight()
        titleBar.setTitle("${title}")
        titleBar.setTitleColor(R.color.black)
        // The first callback closes the screen at once, with no unsaved-work check; the second
        // does nothing.
        titleBar.setCLickListener({
            finish()

        },{})
    }

    override fun onBackPressedSupport() {
        // Change is detected by comparing counts only. For example, restore 5 strokes and draw one
        // more (count 6) and the dialog shows; undo back to 5 and back leaves at once.
        if(mFreeDrawView.undoCount == undoCount){
            super.onBackPressed()
        }else{
            showLeaveDialog()
        }

    }

}
