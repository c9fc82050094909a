/*
 * Runs a barcode scan screen, from building its input rows to keeping a list of recent scan
 * records under them. The input items are built on a single background worker and then added to
 * the adapter on the main thread. Hardware scan results go into the shown, focused edit item, and
 * that item's completion runs on the worker. A map of named lock flags gates all of this: any flag
 * that is set turns scanning off in the shared scan state, and scan and edit actions return early.
 * SwitchList keeps the records newest first below the inputs, as either simple rows under a header
 * or as detail rows. It mirrors them in the scan cache under the host's function type and reloads
 * them from that cache once the UI exists.
 */
package com.brivitro.pdaunity.component.scanui.v1.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.lib.aspectj.collection.aop.ScanAOP;
import com.brivitro.lib.aspectj.collection.aop.ViewClickAOP;
import com.brivitro.pda.device.PDAScanDrive;
import com.brivitro.pda.device.api.OnScanListener;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.pdaunity.base.widget.PDAToast;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.event.scan.ScanStateManager;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanAdapter;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanUIBuilder;
import com.brivitro.pdaunity.component.scanui.v1.base.bottomtools.BottomToolBar;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.input.photo.ScanInputPhoto;
import com.brivitro.pdaunity.component.scanui.v1.base.input.select.ScanInputSelect;
import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.ScanListDetail;
import com.brivitro.pdaunity.component.scanui.v1.base.list.simple.ScanListSimple;
import com.brivitro.pdaunity.component.scanui.v1.base.list.simple.header.ScanListSimpleHeader;
import com.brivitro.pdaunity.component.scanui.v1.base.tip.ScanTip;
import com.brivitro.pdaunity.component.scanui.v1.base.tools.ScanTools;
import com.brivitro.pdaunity.component.scanui.v1.base.tools.search.SearchTools;
import com.brivitro.pdaunity.component.support.function.scan.ScanCacheManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ScanControllerV1 {

    private static final String TAG = "ScanControllerV1";
    private final SupportFragment mFragment;
    private final ScanAdapter mAdapter;
    private final Callback mCallback;
    private final LinearLayout group;
    private final Input mInput;
    /**
     * One worker thread runs the UI build, item completion, completeAll and deferred unlocks
     * strictly in submission order, so a scan's completion and a later completeAll never overlap.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final SwitchList mSwitchList;
    private BottomToolBar bottomToolBar;
    /**
     * Lock flags keyed by tag ("default", "dialog", "ProgressDialog", "InfiniteProgressDialog"); a
     * tag counts as locked while it maps to true. These are flags, not counters: two
     * lock("default") calls are both cleared by one unlock("default").
     */
    private final ConcurrentHashMap<String, Boolean> mOperatorLockMap = new ConcurrentHashMap<>();

    // AspectJ join point descriptors for Input.onScan and the done button click (kept in the
    // outer class: an inner class may hold no static members)
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    /**
     * Runs once at class load, so both descriptors exist before any Input can scan or any done
     * button can be clicked; onScan and the done click pass them to Factory.makeJP.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("ScanControllerV1.java", Input.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onScan", "com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1$Input", "java.lang.String", "code", "", "void"), 756);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1$Input$6", "android.view.View", "v", "", "void"), 730);
    }

    static {
        ajc$preClinit();
    }

    public ScanControllerV1(SupportFragment fragment, ScanAdapter adapter, Callback callback, LinearLayout group) {
        this.mFragment = fragment;
        this.mAdapter = adapter;
        this.mCallback = callback;
        this.group = group;
        // Input must be created after the fields above are set, because its constructor at once
        // queues the UI build, which reads mCallback, group and mAdapter, and posts a step that
        // uses mSwitchList.
        this.mInput = new Input();
        this.mSwitchList = new SwitchList();
    }

    public Input getInput() {
        return this.mInput;
    }

    public SwitchList getSwitchList(){
        return this.mSwitchList;
    }

    /**
     * 设置是否显示底部工具栏
     *
     * @param visibility
     */
    public void setBottomToolBarVisibility(boolean visibility) {
        // bottomToolBar is only assigned on the worker during the UI build, so a call made before
        // that finishes does nothing; the change itself is posted to the main thread.
        if (bottomToolBar != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    bottomToolBar.setVisibility(visibility);
                }
            });
        }
    }

    public boolean isBottomToolBarShow(){
        return bottomToolBar != null && bottomToolBar.getVisibility() == View.VISIBLE;
    }

    public ScanAdapter getAdapter() {
        return this.mAdapter;
    }

    public void onResume() {
        mInput.onResume();
    }

    public void onPause() {
        mInput.onPause();
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }

    public void post(Runnable runnable) {
        mFragment.post(runnable);
    }

    private void postDelayed(Runnable runnable, long delayMillis) {
        mFragment.postDelayed(runnable, delayMillis);
    }

    /**
     * Logs at once on the caller's thread and shows the toast on the main thread, so workers may
     * call it.
     */
    public void showToast(final String msg) {
        Log.e(TAG, "toast = " + msg);
        post(new Runnable() {
            @Override
            public void run() {
                mFragment.showToast(msg);
            }
        });
    }
    public void showToast(final String msg, final PDAToast.Action action) {
        Log.e(TAG, "toast = " + msg);
        post(new Runnable() {
            @Override
            public void run() {
                mFragment.showToast(msg , action);
            }
        });
    }

    public void showDialog(AlertDialog.Builder builder) {
        Log.e(TAG, "showDialog");
        post(new Runnable() {
            @Override
            public void run() {
                // The "dialog" lock is taken on the main thread just before the dialog shows and
                // released by its dismiss listener, so scans are blocked for as long as the dialog
                // is open.
                lock("dialog");
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        unlock("dialog");
                    }
                });
                builder.show();
            }
        });
    }

    public void showDialog(Dialog dialog) {
        Log.e(TAG, "showDialog");
        post(new Runnable() {
            @Override
            public void run() {
                // Same lock pattern as the builder variant, with the listener set on the dialog
                // itself.
                lock("dialog");
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog1) {
                        unlock("dialog");
                    }
                });
                dialog.show();
            }
        });
    }

    public void showProgressDialog() {
        Log.e(TAG, "showProgressDialog");
        post(new Runnable() {
            @Override
            public void run() {
                // Progress dialogs use their own tag, so dismissing one cannot release a lock held
                // by an open dialog, and the reverse also holds.
                lock("ProgressDialog");
                mFragment.showProgressDialog();
            }
        });
    }

    public void showProgressDialog(final String msg) {
        Log.e(TAG, "showProgressDialog");
        post(new Runnable() {
            @Override
            public void run() {
                lock("ProgressDialog");
                mFragment.showProgressDialog(msg);
            }
        });
    }

    public void showInfiniteProgressDialog(final String msg) {
        Log.e(TAG, "showInfiniteProgressDialog");
        post(new Runnable() {
            @Override
            public void run() {
                lock("InfiniteProgressDialog");
                mFragment.showInfiniteProgressDialog(msg);
            }
        });
    }

    //dismiss操作 需要从主线程操作
    public void dismissInfiniteProgressDialog() {
        Log.e(TAG, "dismissInfiniteProgressDialog");
        post(new Runnable() {
            @Override
            public void run() {
                // Dismissal and unlock are in the same posted step, so the lock is cleared only
                // after the dialog is gone, in main-thread order with the matching show.
                mFragment.dismissInfiniteProgressDialog();
                unlock("InfiniteProgressDialog");
            }
        });
    }

    //dismiss操作 需要从主线程操作
    public void dismissProgressDialog() {
        Log.e(TAG, "dismissProgressDialog");
        post(new Runnable() {
            @Override
            public void run() {
                mFragment.dismissProgressDialog();
                unlock("ProgressDialog");
            }
        });
    }


    /**
     * The no-tag forms use "default", which is also the tag onScan and complete use; any caller of
     * these shares that one flag with scan handling.
     */
    public synchronized void lock() {
        lock("default");
    }

    public synchronized void unlock() {
        unlock("default");
    }

    public synchronized void lock(String tag) {
        Log.d("lock", "--| 加锁 |--");
        // Any single lock turns scanning off at once, whatever the other tags hold.
        mOperatorLockMap.put(tag, true);

        //加锁
        ScanStateManager.getInstance().setCanScan(false);
    }

    public synchronized void unlock(String tag) {
        Log.d("lock", "--| 解锁 |--");
        mOperatorLockMap.put(tag, false);

        //解锁
        ScanStateManager.getInstance().setCanScan(!isLock());
    }

    /**
     * Returns true at the first tag mapped to true; an empty map, or one whose tags were all
     * unlocked, gives false.
     */
    public synchronized boolean isLock() {
        for (String key : mOperatorLockMap.keySet()) {
            if (mOperatorLockMap.get(key)) {
                return true;
            }
        }

        return false;
    }

    public void completeAll() {
        mInput.completeAll();
    }


    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int outPosition) {
        // Turns the adapter position into an index in the record list; rows that are not record
        // rows give a negative index, and the long click is then not consumed.
        int position = mSwitchList.getListIndex(outPosition);
        if (position >= 0) {
            return mCallback.onItemLongClick(outPosition, position, mSwitchList.getScanRecord(position));
        }

        return false;
    }

    /**
     * 详情 和 列表 之间的切换
     *
     * @param isDetail
     */
    public void switchList(boolean isDetail) {
        mSwitchList.switchList(isDetail);
    }

    /**
     * 添加多个扫描记录并且将记录写入内存数组中
     *
     * @param list 扫描记录集合
     */
    public void addAll(List list) {
        addAll(list, true);
    }

    /**
     * 添加多个扫描记录
     *
     * @param list    扫描记录集合
     * @param isCache 是否将记录写入内存数组中
     */
    public void addAll(List list, boolean isCache) {
        mSwitchList.addAll(list, isCache);
    }

    /**
     * 追加一条最新扫描
     *
     * @param spool 扫描记录
     */
    public void add(TUploadPool spool) {
        mSwitchList.add(spool);
    }

    public void postAdd(final TUploadPool record) {
        post(new Runnable() {
            @Override
            public void run() {
                mSwitchList.add(record);
            }
        });
    }

    /**
     * 删除一条记录
     *
     * @param position     显示位置
     * @param indexOfCache 缓存数组中的位置
     */
    public void delete(int position, int indexOfCache) {
        mSwitchList.delete(position, indexOfCache);
    }

    /**
     * 在 Items 中找点扫描记录检测重复
     *
     * @param spool
     * @return >-1 已经存在 & values = 位置
     */
    public int findRecord(TUploadPool spool) {
        return mSwitchList.findRecord(spool);
    }

    /**
     * position indexes mInputItemList, whose items are the first rows of the adapter data because
     * they were added before any record; a position past the inputs gives null. T is not checked,
     * so the caller must ask for the item's real type.
     */
    public <T extends MultiItemEntity> ItemUpdate<T> getItemUpdate(int position) {
        MultiItemEntity entity = mInput.findInputItem(position);
        if (entity == null) {
            return null;
        }
        return new ItemUpdate<T>(position, (T) entity, new ItemUpdate.Proxy<T>() {
            @Override
            public void setFocus(final T item) {
                // Focus moves after a 300 ms delay and only for edit items; other item types are
                // ignored.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (item instanceof ScanInputEdit) {
                            mInput.setInputItemFocus((ScanInputEdit) item);
                        }
                    }
                }, 300);
            }

            @Override
            public void update(final int position) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        getAdapter().notifyItemChanged(position);
                    }
                });
            }

            @Override
            public boolean complete(T item, int position) {
                //补完最后一条改变
                if (item instanceof ScanInputEdit) {
                    final ScanInputEdit editor = (ScanInputEdit) item;
                    if (editor.show && editor.getResult() == null) {
                        //complete
                        editor.getOnComplete().complete(3);
                        return editor.result != null;
                    }
                } else if (item instanceof ScanInputSelect) {
                    final ScanInputSelect editor = (ScanInputSelect) item;
                    if (editor.show && editor.getResult() == null && editor.getOnComplete() != null) {
                        //complete
                        editor.getOnComplete().complete(3);
                        return editor.result != null;
                    }
                } else if (item instanceof ScanInputPhoto) {
                    final ScanInputPhoto editor = (ScanInputPhoto) item;
                    if (editor.show && editor.getResult() == null && editor.getOnComplete() != null) {
                        //complete
                        editor.getOnComplete().complete(3);
                        return editor.result != null;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Host hooks. getScanUIBuilder is called on the worker; onUICreate and the first onUIResume
     * are called on the main thread after the inputs are added; the four completion hooks run on
     * the worker from completeAll.
     */
    public interface Callback {
        ScanUIBuilder getScanUIBuilder();

        void onUICreate();

        void onUIResume();

        int getFunctionType();

        boolean onItemLongClick(int position, int index, TUploadPool item);

        ScanListDetail setupItemDetail(TUploadPool spool);

        String[] setupItemSimpleHeader();

        String[] setupItemSimple(TUploadPool spool);

        void onCompleteStart();

        boolean onCompleteResultCheck();

        void onComplete();

        void onCompleteEnd();
    }


    /**
     * Owns the input items, registers for hardware scans and routes each scan and each edit action
     * into completion work on the worker.
     */
    private class Input {
        /**
         * Set on the main thread only after the inputs are added and onUICreate has run; until
         * then onResume skips onUIResume, so the host never gets a resume before create.
         */
        private boolean mInitUIComplete = false;
        private List<MultiItemEntity> mInputItemList = new ArrayList<>();

        public Input() {
            //增加扫描能量
            ScanStateManager.getInstance().setCanScan(true);

            execute(new Runnable() {
                @Override
                public void run() {
                    ScanUIBuilder builder = mCallback.getScanUIBuilder();
                    if (builder.isShowBottomTool()) {
                        bottomToolBar = builder.getBottomToolBar();
                        // The toolbar is created on the worker, but it is attached to the view
                        // group on the main thread.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                group.addView(bottomToolBar);
                            }
                        });
                    }
                    // initUI sets the touch, edit-action and done listeners on the built items
                    // themselves and returns the list it was given.
                    mInputItemList = builder.build();
                    initUI(mInputItemList);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Adding the inputs first keeps their adapter data indices equal to
                            // their mInputItemList indices; SwitchList.add relies on this when it
                            // works out where a record row sits. Cached records are loaded only
                            // after this, so they are placed below the inputs.
                            mAdapter.addData(mInputItemList);
                            mCallback.onUICreate();
                            mCallback.onUIResume();
                            mInitUIComplete = true;
                            mSwitchList.loadCache();
                        }
                    });
                }
            });
        }

        /**
         * Registers for scans on every resume, even before the UI build ends; a scan that arrives
         * then finds no focused edit, so onScan just takes and drops the default lock.
         */
        public void onResume() {
            PDAScanDrive.getInstance().addScanCallback(mOnScanListener);
            PDAScanDrive.getInstance().onResume(mFragment.getContext());
            if (!mInitUIComplete) {
                return;
            }
            mCallback.onUIResume();
        }

        public void onPause() {
            // Removing the listener on pause means scans are not delivered while the fragment is
            // in the background.
            PDAScanDrive.getInstance().removeScanCallback(mOnScanListener);
            PDAScanDrive.getInstance().onPause();
        }

        protected boolean setInputItemFocus(ScanInputEdit editor) {
            // Looks up the editor by identity and moves focus there; if it is not in the input
            // list, focus stays as it is.
            int position = findInputItemPosition(editor);
            if (position > -1) {
                setInputItemFocus(position);
            }
            return false;
        }

        /**
         * Gives focus to the edit at this adapter position and clears it on every other edit,
         * refreshing only the rows whose focus really changed. A position that holds no edit item
         * clears focus everywhere.
         */
        protected void setInputItemFocus(int position) {
            SparseArray<ScanInputEdit> items = getItems(ScanInputEdit.class);
            for (int i = 0; i < items.size(); i++) {
                int pos = items.keyAt(i);
                ScanInputEdit editor = items.valueAt(i);
                boolean change = false;
                if (pos == position) {
                    if (!editor.isFocus()) {
                        change = true;
                        editor.setFocus(true);
                    }
                } else {
                    if (editor.isFocus()) {
                        change = true;
                        editor.setFocus(false);
                    }
                }
                Log.d(TAG, " name = " + editor.getName() + "  focus = " + editor.isFocus() + " change = " + change);
                if (change) {
                    getAdapter().notifyItemChanged(pos);
                }
            }
        }

        protected int findInputItemPosition(ScanInputEdit inputItem) {
            for (int i = 0; i < mInputItemList.size(); i++) {
                MultiItemEntity itemEntity = mInputItemList.get(i);
                // This compares by identity, not equals, so only the very instance that was built
                // matches.
                if (itemEntity == inputItem) {
                    return i;
                }
            }
            return -1;
        }

        protected MultiItemEntity findInputItem(int position) {
            if (position >= mInputItemList.size()) {
                return null;
            }
            return mInputItemList.get(position);
        }

        public <T extends MultiItemEntity> SparseArray<T> getItems(Class<T> clazz) {
            return getItems(getAdapter().getData(), clazz);
        }

        /**
         * Keys are indices in the given list. Only the exact class or a direct subclass matches,
         * not deeper subclasses. For example, with edits at data indices 1 and 3, this returns {1:
         * edit, 3: edit}, and keyAt(i) then gives the adapter position.
         */
        public <T extends MultiItemEntity> SparseArray<T> getItems(List<MultiItemEntity> list, Class<T> clazz) {
            SparseArray<T> sparseArray = new SparseArray<>();
            for (int i = 0; i < list.size(); i++) {
                MultiItemEntity item = list.get(i);
                if (item.getClass() == clazz || item.getClass().getSuperclass() == clazz) {
                    sparseArray.put(i, (T) item);
                }
            }
            return sparseArray;
        }

        public List<MultiItemEntity> getInputItemList() {
            return mInputItemList;
        }

        /**
         * Checks items in order and stops at the first failure. A shown edit without a result gets
         * completion control 3 and fails if there is still no result. A select item fails on a
         * null result, whether it is shown or not.
         */
        protected boolean checkResult() {
            for (int i = 0; i < mInputItemList.size(); i++) {
                MultiItemEntity itemEntity = mInputItemList.get(i);
                if (itemEntity instanceof ScanInputEdit) {
                    ScanInputEdit inputItem = ((ScanInputEdit) itemEntity);
                    if (inputItem.show && inputItem.result == null) {
                        //complete
                        inputItem.getOnComplete().complete(3);
                        if (inputItem.result == null) {
                            return false;
                        }
                    }
                } else if (itemEntity instanceof ScanInputSelect) {
                    ScanInputSelect inputItem = ((ScanInputSelect) itemEntity);
                    if (inputItem.result == null) {
                        return false;
                    }
                }
            }
            return true;
        }

        private final ScanInputEdit.OnTouchListener mEditOnTouchListener = new ScanInputEdit.OnTouchListener() {
            @Override
            public void touch(int position, ScanInputEdit editor) {
                // Focus goes to exactly the touched edit and is cleared on all others; no rows are
                // refreshed here.
                SparseArray<ScanInputEdit> items = getItems(ScanInputEdit.class);
                for (int i = 0; i < items.size(); i++) {
                    ScanInputEdit inputEdit = items.valueAt(i);
                    inputEdit.setFocus(items.keyAt(i) == position);
                    Log.d(TAG, position + " touch 位置 >" + items.keyAt(i) + "   focus = " + inputEdit.isFocus());
                }
            }
        };

        private final ScanInputEdit.OnEditActionListener mOnEditActionListener = new ScanInputEdit.OnEditActionListener() {
            @Override
            public void next(int position, ScanInputEdit inputEdit) {
                XLog.d(TAG, "edit => 下一个");

                // Edit actions are dropped while any lock is held, so a keyboard next or done
                // cannot start completion while a dialog or scan handling is running.
                if (isLock()) {
                    Log.e(TAG, "不能操作，已锁定");
                    return;
                }
                // next queues this edit's completion with control 1 on the worker.
                complete(position, inputEdit, 1);
            }

            @Override
            public void done(int position, ScanInputEdit inputEdit) {
                XLog.d(TAG, "edit => 完成");

                if (isLock()) {
                    Log.e(TAG, "不能操作，已锁定");
                    return;
                }
                // done refreshes the row first, then queues the whole-form completion.
                getAdapter().notifyItemChanged(position);
                completeAll();
            }
        };

        private List<MultiItemEntity> initUI(List<MultiItemEntity> list) {
            final List<MultiItemEntity> items = new ArrayList<>();
            for (final MultiItemEntity item : list) {
                if (item instanceof ScanInputSelect) {
                } else if (item instanceof ScanInputEdit) {
                    final ScanInputEdit edit = ((ScanInputEdit) item);
                    edit.setOnTouch(mEditOnTouchListener);
                    edit.setOnEditAction(mOnEditActionListener);
                    // A done-button listener is set only when showDoneButton and hasLastVerify are
                    // both true; otherwise the edit keeps whatever done handler it already had.
                    if (edit.showDoneButton && edit.hasLastVerify) {
                        edit.setOnDoneClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The aspect is told of the click before the item's own handler
                                // runs and before the form completion is queued.
                                ViewClickAOP.aspectOf().onViewClick(Factory.makeJP(ajc$tjp_1, this, this, v));

                                if (edit.getOnDoneClickYouMeng() != null) {
                                    edit.getOnDoneClickYouMeng().onClick(v);
                                }

                                completeAll();
                            }
                        });
                    }
                    items.add(edit);
                } else if (item instanceof ScanTools) {
                    ((ScanTools) item).setOnTabChangeListener(mOnTabChangeListener);
                } else if (item instanceof SearchTools) {
                    final SearchTools tools = (SearchTools) item;
                } else if (item instanceof ScanTip) {
                } else if (item instanceof ScanListSimpleHeader) {
                } else if (item instanceof ScanListSimple) {
                }
            }
            return list;
        }

        public void onScan(String content) {
            // The aspect is told of every scan passed in, even one that no edit will take.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, content);
            ScanAOP.aspectOf().onScanContent(point);

            // The default lock is held during handling. When the scan is taken, completion
            // releases it later on the worker; when the scan is rejected, or no edit takes it,
            // this method releases it itself.
            ScanControllerV1.this.lock();
            boolean handled = false;
            SparseArray<ScanInputEdit> items = getItems(ScanInputEdit.class);
            for (int i = 0; i < items.size(); i++) {
                final ScanInputEdit editor = items.valueAt(i);
                // Every edit that is both shown and focused receives the scan; touch and
                // setInputItemFocus normally keep at most one focused.
                if (editor.show && editor.isFocus()) {
                    final int position = items.keyAt(i);
                    ScanInputEdit inputEdit = items.valueAt(i);
                    boolean change = true;

                    if (inputEdit.getOnEditChangeListener() != null) {
                        // A change listener that returns false rejects the scan; the lock is
                        // dropped and no later edit is tried.
                        change = inputEdit.getOnEditChangeListener().editChange(content, inputEdit, 2);
                    }

                    if (!change) {
                        ScanControllerV1.this.unlock();
                        return;
                    }
                    handled = true;
                    inputEdit.setValue(content);
                    // Clearing the old result forces the completion below to produce a new one for
                    // the new value.
                    inputEdit.setResult(null);

                    // This method may run on the main thread or on another one, and the row
                    // refresh must happen on the main thread.
                    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                getAdapter().notifyItemChanged(position);
                            }
                        });
                    } else {
                        getAdapter().notifyItemChanged(position);
                    }
                    if (inputEdit.getAction() == EditorInfo.IME_ACTION_DONE) {
                        // completeAll is queued before the unlock, so on the single worker the
                        // lock stays held until the form completion has ended.
                        completeAll();
                        execute(new Runnable() {
                            @Override
                            public void run() {
                                ScanControllerV1.this.unlock();
                            }
                        });
                    } else {
                        // complete takes and then releases the "default" tag on the worker, and
                        // that release also clears the lock taken at the start of onScan.
                        complete(position, inputEdit, 2);
                    }
                    onScan(position, content);
                }
            }
            if (!handled) {
                ScanControllerV1.this.unlock();
            }
        }

        /**
         * Runs the item's completion on the worker with the default lock held. The lock is cleared
         * in finally, so a throwing handler still re-enables scanning; the exception is printed
         * and swallowed.
         */
        private void complete(final int position, final ScanInputEdit inputEdit, final int control) {
            execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        ScanControllerV1.this.lock();
                        inputEdit.getOnComplete().complete(control);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        ScanControllerV1.this.unlock();
                    }
                }
            });
        }

        /**
         * onComplete runs only when onCompleteResultCheck passes. onCompleteEnd always runs, even
         * when a hook throws, so the host can always close whatever onCompleteStart opened. No
         * lock is taken here.
         */
        public void completeAll() {
            execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        mCallback.onCompleteStart();
                        if (mCallback.onCompleteResultCheck()){
                            mCallback.onComplete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        mCallback.onCompleteEnd();
                    }
                }
            });
        }


        public void onScan(int position, String content) {

        }

        /**
         * Tab changes from the tools row switch the record list between detail and simple rows.
         */
        private final ScanTools.OnTabChangeListener mOnTabChangeListener = new ScanTools.OnTabChangeListener() {
            @Override
            public void onDetail() {
                ScanControllerV1.this.switchList(true);
            }

            @Override
            public void onSimple() {
                ScanControllerV1.this.switchList(false);
            }
        };

        private final OnScanListener mOnScanListener = new OnScanListener() {
            @Override
            public void onScanResult(String content) {
                Log.d(TAG, "onScanResult 扫描=" + content);
                // Scans that arrive while any lock is held are dropped, not queued, and so are
                // empty results.
                if (isLock()) {
                    Log.e(TAG, "不能操作，已锁定");
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                onScan(content);
            }
        };

    }

    /**
     * Keeps mRecords and the record rows in step: single adds go to index 0 (newest first), and
     * bulk adds are appended. The rows sit after the input items; in simple mode a header row
     * comes before them.
     */
    public class SwitchList {
        /**
         * 普通模式
         */
        protected static final int MODE_NORMAL = 1;
        /**
         * 详情模式
         */
        protected static final int MODE_DETAIL = MODE_NORMAL + 1;

        private final List<TUploadPool> mRecords = new ArrayList<>();
        /**
         * Starts in simple mode, so the first records load as a header plus simple rows.
         */
        private int mMode = MODE_NORMAL;

        public int getMode() {
            return mMode;
        }

        public void setMode(int mode) {
            this.mMode = mode;
        }

        public List<TUploadPool> getRecords() {
            return mRecords;
        }

        public TUploadPool getScanRecord(int index) {
            return mRecords.get(index);
        }

        public void loadCache() {
            // Needs getFunctionType to pick the cache entry; when the cache has no entry for it,
            // nothing is loaded.
            ScanCacheManager.ScanRecordCache scanRecord = ScanCacheManager.getInstance().getScanRecord(mCallback.getFunctionType());
            if (scanRecord == null) {
                return;
            }
            List<TUploadPool> list = scanRecord.getList();
            // The count is reset before the records are shown; the list itself stays in the cache,
            // and the records are added with isCache true so mRecords holds them too.
            scanRecord.setCount(0);//计数清零
            addAll(list);
        }

        public void switchList(boolean isDetail) {
            // The mode is set first because addAll reads it to choose the row type. The other
            // mode's rows are removed, and the rows are rebuilt from mRecords with isCache false,
            // so mRecords is not doubled.
            setMode(isDetail ? MODE_DETAIL : MODE_NORMAL);

            if (isDetail) {
                removeScanListSimple();
                addAll(mRecords, false);
            } else {
                removeScanListDetail();
                addAll(mRecords, false);
            }
        }

        /**
         * Removes every detail row and sends one range removal from the first match. For example,
         * detail rows at 4, 5 and 6 give start 4 and count 3; this single range assumes the rows
         * are next to each other.
         */
        protected void removeScanListDetail() {
            int pos = 0;
            int count = 0;
            int removeListIndex = 0;
            List removeList = new ArrayList();
            List<MultiItemEntity> items = getAdapter().getData();
            //移除 Detail 所有item
            for (MultiItemEntity entity : items) {
                if (entity instanceof ScanListDetail) {
                    removeList.add(entity);
                    if (removeListIndex == 0) {
                        removeListIndex = pos;
                    }
                    count++;
                }
                pos++;
            }
            items.removeAll(removeList);

            // Detail 开始 ，一共有多少个
            Log.d(TAG, "start:" + removeListIndex + " count:" + count);
            getAdapter().notifyItemRangeRemoved(removeListIndex, count);
        }

        /**
         * The header and the simple rows are removed together as one range, starting at whichever
         * of them comes first.
         */
        protected void removeScanListSimple() {
            int pos = 0;
            int count = 0;
            int removeListIndex = 0;
            List removeList = new ArrayList();
            List<MultiItemEntity> items = getAdapter().getData();
            for (MultiItemEntity entity : items) {
                if (entity instanceof ScanListSimpleHeader) {
                    removeList.add(entity);
                    if (removeListIndex == 0) {
                        removeListIndex = pos;
                    }
                    count++;
                }
                if (entity instanceof ScanListSimple) {
                    removeList.add(entity);
                    if (removeListIndex == 0) {
                        removeListIndex = pos;
                    }
                    count++;
                }
                pos++;
            }
            items.removeAll(removeList);

            // Simple 开始 ，一共有多少个
            Log.d(TAG, "start:" + removeListIndex + " count:" + count);
            getAdapter().notifyItemRangeRemoved(removeListIndex, count);
        }

        /**
         * Removes only the first header found, by its data index.
         */
        protected void removeScanListSimpleHeader() {
            SparseArray<ScanListSimpleHeader> sparseArray = mInput.getItems(ScanListSimpleHeader.class);
            if (sparseArray != null && sparseArray.size() > 0) {
                int position = sparseArray.keyAt(0);
                getAdapter().getData().remove(position);
                getAdapter().notifyItemRemoved(position);
            }
        }

        protected boolean ifExistScanListSimpleHeader() {
            SparseArray<ScanListSimpleHeader> sparseArray = mInput.getItems(ScanListSimpleHeader.class);
            return sparseArray != null && sparseArray.size() > 0;
        }


        protected ScanListSimple createItemSimple(TUploadPool item) {
            String[] strings = mCallback.setupItemSimple(item);
            ScanListSimple scanListSimple = new ScanListSimple();
            // Each string from the host becomes one cell of the row, in array order.
            for (String string : strings) {
                scanListSimple.add(string);
            }
            return scanListSimple;
        }

        protected ScanListSimpleHeader createSimpleHeader() {
            String[] headers = mCallback.setupItemSimpleHeader();
            ScanListSimpleHeader scanListSimpleHeader = new ScanListSimpleHeader();
            for (String string : headers) {
                scanListSimpleHeader.add(string);
            }
            return scanListSimpleHeader;
        }

        private ScanListDetail createItemDetail(TUploadPool item) {
            return mCallback.setupItemDetail(item);
        }

        /**
         * Returns the data index of the first record row: the first detail row in detail mode, or
         * the header in simple mode. With none, it returns the data size, meaning the end of the
         * list. For example, with 3 inputs and the header at 3, a new simple row goes in at 4.
         */
        protected int getListStartPosition() {
            if (getMode() == MODE_DETAIL) {
                SparseArray<ScanListDetail> items = mInput.getItems(ScanListDetail.class);
                if (items != null) {
                    if (items.size() == 0) {
                        return getAdapter().getData().size();
                    } else {
                        return items.keyAt(0);
                    }
                }
            } else {
                SparseArray<ScanListSimpleHeader> items = mInput.getItems(ScanListSimpleHeader.class);
                if (items != null) {
                    if (items.size() == 0) {
                        return getAdapter().getData().size();
                    } else {
                        return items.keyAt(0);
                    }
                }
            }
            return getAdapter().getData().size();
        }

        public int getListIndex(int position) {
            // The adapter position minus the header layouts gives the data index used to check the
            // row type; the result is the row's rank among rows of the same type, or negative if
            // this is not a record row.
            int index = position - getAdapter().getHeaderLayoutCount();
            Object item = getAdapter().getItem(index);
            if (item instanceof ScanListDetail) {
                return mInput.getItems(ScanListDetail.class).indexOfKey(position);
            } else if (item instanceof ScanListSimple) {
                return mInput.getItems(ScanListSimple.class).indexOfKey(position);
            }
            return -1;
        }


        /**
         * 追加一组扫描记录
         *
         * @param list 扫描记录集合
         */
        public void addAll(List<TUploadPool> list) {
            addAll(list, true);
        }

        /**
         * 追加一组扫描记录
         *
         * @param list
         * @param isCache
         */
        public void addAll(List<TUploadPool> list, boolean isCache) {
            // A null or empty list changes nothing, not even the header.
            if (list == null || list.size() == 0) {
                return;
            }

            List<MultiItemEntity> items = new ArrayList<>();

            int mode = getMode();
            if (mode == MODE_DETAIL) {
                for (int i = 0; i < list.size(); i++) {
                    //create
                    ScanListDetail item = createItemDetail(list.get(i));
                    items.add(item);
                }
            } else {
                // A header is added only if none is present, so repeated bulk adds in simple mode
                // share one header.
                if (!ifExistScanListSimpleHeader()) {
                    ScanListSimpleHeader scanListSimpleHeader = createSimpleHeader();
                    items.add(scanListSimpleHeader);
                }
                for (int i = 0; i < list.size(); i++) {
                    //create
                    ScanListSimple item = createItemSimple(list.get(i));
                    items.add(item);
                }
            }

            //add
            getAdapter().addData(items);

            if (isCache) {
                mRecords.addAll(list);
            }
        }

        /**
         * 追加一条扫描记录
         *
         * @param spool 扫描记录
         */
        public void add(TUploadPool spool) {
            // A duplicate is matched by id. At index 0 it is already the newest, so nothing
            // changes.
            int i = findRecord(spool);
            if (i >= 0) {
                Log.d("666", "找到重复的 item 位置:" + i);
                if (i != 0) {
                    int size = mInput.getInputItemList().size();
                    if (getMode() == MODE_NORMAL) {
                        size += 1;
                    }
                    // The row position is the input count plus the record index, plus one for the
                    // header in simple mode. For example, 4 inputs in simple mode with a duplicate
                    // at index 2 give 4 + 1 + 2 = 7.
                    int position = size + i;
                    Log.d("666", size + "推断 item 真实位置:" + position);

                    remove(position, i);

                    // After the removal the id is no longer found, so this call takes the insert
                    // branch and puts the record back at the top.
                    add(spool);
                }
            } else {
                if (getMode() == MODE_DETAIL) {
                    int startPosition = getListStartPosition();
                    ScanListDetail item = createItemDetail(spool);
                    getAdapter().addData(startPosition, item);
                } else {
                    // With no records there is no header yet, so a header and the first row are
                    // appended; otherwise the new row goes right after the header.
                    if (mRecords.size() == 0) {
                        ScanListSimpleHeader scanListSimpleHeader = createSimpleHeader();
                        getAdapter().addData(scanListSimpleHeader);
                        ScanListSimple scanListSimple = createItemSimple(spool);
                        getAdapter().addData(scanListSimple);
                    } else {
                        int startPosition = getListStartPosition();
                        ScanListSimple scanListSimple = createItemSimple(spool);
                        getAdapter().addData(startPosition + 1, scanListSimple);
                    }
                }
                // mRecords stays newest first to match the row order just built, then the record
                // is written to the scan cache.
                mRecords.add(0, spool);

                //添加到缓存
                ScanCacheManager.getInstance().putScanRecord(mCallback.getFunctionType(), spool);

                // Once the cached list holds more than 10 records, the last adapter row is removed
                // together with record index 10. For example, 11 records have indices 0 to 10, so
                // the oldest one is dropped.
                if (ifAlreadyMaxRecordCount()) {
                    //移除最后一条
                    remove(getAdapter().getData().size() - 1, 10);
                }
            }
        }

        /**
         * 删除一条扫描记录
         *
         * @param position     在内部数组中的位置
         * @param indexOfCache 在扫描记录中的位置
         */
        public void delete(final int position, final int indexOfCache) {
            // Unlike remove, this also lowers the cache count for the function type.
            remove(position, indexOfCache);
            //缓存数量-1
            ScanCacheManager.getInstance().decrementCount(mCallback.getFunctionType());
        }

        /**
         * 移除一条扫描记录
         *
         * @param position     在内部数组中的位置
         * @param indexOfCache 在扫描记录中的位置
         */
        public void remove(int position, int indexOfCache) {
            Log.d("666", "pos = " + position + " index=" + indexOfCache + " size=" + mRecords.size());
            // The record is removed only when indexOfCache is in range, but the adapter row at
            // position is always removed.
            if (mRecords.size() > indexOfCache) {
                mRecords.remove(indexOfCache);
                Log.e("666", "===========出轨============");
            }
            getAdapter().getData().remove(position);
            getAdapter().notifyItemRemoved(position);

            // When the last record is gone, the simple header is removed too, so an empty list
            // leaves no orphan header.
            if (mRecords.size() == 0) {
                //清空操作
                removeScanListSimpleHeader();
            }

            //移除缓存记录
            ScanCacheManager.getInstance().removeScanRecord(mCallback.getFunctionType(), indexOfCache);
        }

        /**
         * 清空扫描记录
         */
        public void clear() {
            // Clears the records and the current mode's rows; the scan cache is left as it is.
            mRecords.clear();
            if (getMode() == MODE_DETAIL) {
                removeScanListDetail();
            } else {
                removeScanListSimple();
            }
        }

        protected long getCount() {
            // The cache must hold an entry for the function type, because its result is
            // dereferenced directly here.
            return ScanCacheManager.getInstance().getScanRecord(mCallback.getFunctionType()).getCount();
        }

        ////////////////////////////////////////////////////////////////////////////////////////////

        //如果扫描记录系数超过 [10]
        private boolean ifAlreadyMaxRecordCount() {
            return ScanCacheManager.getInstance().getScanRecord(mCallback.getFunctionType()).getList().size() > 10;
        }

        /**
         * 查找扫描记录出现的 index
         *
         * @param spool 扫描记录
         * @return >=0 记录已存在，返回index;  否则 -1;
         */
        public int findRecord(TUploadPool spool) {
            // A record with a null id never counts as a duplicate, so it is always inserted as
            // new.
            if (spool.get_id() == null) {
                return -1;
            }

            for (int i = 0; i < mRecords.size(); i++) {
                Object data = mRecords.get(i);
                // The first record whose id equals the given one wins; ids are compared with
                // equals.
                if (data instanceof TUploadPool && spool.get_id().equals(((TUploadPool) data).get_id())) {
                    return i;
                }
            }
            return -1;
        }

    }

    /**
     * A handle to one input item and its index in the input list; focus, refresh and completion go
     * through the Proxy back to the controller that created it.
     */
    public static class ItemUpdate<T> {
        private final int position;
        private final T item;
        private final Proxy<T> proxy;

        public ItemUpdate(int position, T item, Proxy<T> proxy) {
            this.position = position;
            this.item = item;
            this.proxy = proxy;
        }

        public int getPosition() {
            return position;
        }

        public T getItem() {
            return item;
        }

        public void setFocus() {
            proxy.setFocus(item);
        }

        /**
         * These overloads compare only the position and do not override Object.equals, so
         * collections that rely on equals will not use them.
         */
        public boolean equals(ItemUpdate itemUpdate) {
            return this.position == itemUpdate.position;
        }

        public boolean equals(int position) {
            return this.position == position;
        }

        public void update() {
            proxy.update(position);
        }

        /**
         * 完成最后一条的更新
         * @return true 完成   false 未完成
         */
        public boolean complete(){
            return proxy.complete(item, position);
        }

        public interface Proxy<T> {
            void setFocus(T item);

            void update(int position);

            boolean complete(T item, int position);
        }
    }
}
