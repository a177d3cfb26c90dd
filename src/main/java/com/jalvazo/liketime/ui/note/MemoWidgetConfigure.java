/*
 * Configuration screen for the memo home-screen widget: it lists memos in a two-column grid and,
 * when one is tapped, binds it to the widget id received from the launcher. The tap renders the
 * widget through WidgetHelper, stores a MemoWidget record in DBManager and returns RESULT_OK with
 * that id. Leaving any other way keeps the RESULT_CANCELED set at start.
 */
package com.jalvazo.liketime.ui.note;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.view.Menu;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jalvazo.liketime.R;
import com.jalvazo.liketime.activity.BaseActivity;
import com.jalvazo.liketime.adapter.MemoWidgetAdapter;
import com.jalvazo.liketime.db.dbhelper.DBManager;
import com.jalvazo.liketime.domain.Memo;
import com.jalvazo.liketime.domain.MemoWidget;
import com.jalvazo.liketime.widget.WidgetHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MemoWidgetConfigure extends BaseActivity implements MemoWidgetAdapter.OnItemLongPressedLisener,
        MemoWidgetAdapter.OnItemSelectLisener, MemoWidgetAdapter.OnItemClickLisener {

    private Context mContext;
    private List<Memo> memoList;
    private MemoWidgetAdapter mMemosAdapter;
    private RecyclerView srvMemos;

    private boolean isInSearchMode = false;

    /**
     * Search keyword handed to getAllMemo; nothing on this screen changes it.
     */
    private String like = Html.toHtml(new SpannableString("%%"));
    /**
     * Filled from the launcher intent in initDatas and sent back in the result so the launcher
     * knows which widget was configured.
     */
    int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first: it creates memoList and the adapter that the query callback in
        // initDatas fills.
        initViews();
        initDatas();
    }

    @Override
    protected void initDatas() {
        mAppWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        // Leaving without a pick tells the launcher not to add the widget.
        setResult(RESULT_CANCELED);
        getDatas(like);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initViews() {
        mContext = this;
        memoList = new ArrayList<>();
        srvMemos = new RecyclerView(this);
        // The RecyclerView is built in code and used as the whole content view, so no layout
        // resource is involved.
        srvMemos.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mMemosAdapter = new MemoWidgetAdapter(this, memoList, this, this, this);
        srvMemos.setAdapter(mMemosAdapter);
        setContentView(srvMemos);
        setTitle("选择便签");
    }

    private void getDatas(String keyWords) {
        // 显示内容
        Observable<List<Memo>> observable = DBManager.getInstance().getAllMemo(keyWords);

        observable.subscribe(new Observer<List<Memo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<Memo> memos) {
                // A null list leaves the current entries untouched rather than clearing them.
                if (memos != null) {
                    memoList.clear();
                    memoList.addAll(memos);
                    mMemosAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void startActionMode() {

    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onSelect() {
    }

    @Override
    public void onCancelSelect() {

    }

    @Override
    public void onBackPressed() {
        // In check mode, back only leaves check mode; otherwise it exits, which returns the
        // cancelled result.
        if (mMemosAdapter != null && mMemosAdapter.getCheckMode()) {
            mMemosAdapter.setCheckMode(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onItemClick(View view) {
        // The view tag under R.string.memo_id must be a Long; it is turned into a string and
        // parsed back to a long.
        long memoId = Long.parseLong(((Long) view.getTag(R.string.memo_id)).toString());

        AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(this);
        MemoWidget memoWidget = new MemoWidget();
        memoWidget.widgetId = mAppWidgetId;
        memoWidget.memoId = memoId;
        // Type 0 is the only widget type this screen creates.
        memoWidget.widgetType = 0;
        // The widget is drawn before the record is stored and the result is set, and all of this
        // happens before finish closes the screen.
        WidgetHelper.updateAppWidget(this, mAppWidgetManager, memoWidget);
        //增加数据库
        DBManager.getInstance().insertMemoWidget(memoWidget);
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        setResult(RESULT_OK, resultValue);
        finish();
    }
}
