/*
 * Runs a scan screen whose recycler list holds input rows followed by merged scan records, shown
 * either in simple mode (one header plus one multi-line row per group) or in detail mode (one
 * detail row per group). The constructor creates Input, which builds the rows on a single
 * background thread from the Callback's ScanUIBuilder. It then posts to the fragment to add the
 * rows, fire onUICreate and onUIResume, and load cached records through SwitchList. Scanner
 * results, keyboard actions, dialogs and progress dialogs all go through a named lock map. While
 * any name is held, ScanStateManager has scanning switched off, and scan and edit actions are
 * dropped. SwitchList keeps mRecords, the adapter rows and the ScanCacheManager cache in step,
 * grouping TUploadPool records into MergeItems by the callback's group key. onResume and onPause
 * must be forwarded so the scanner listener is attached only while the screen is active.
 */
package com.brivitro.pdaunity.component.scanui.v1.mergedisplay;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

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
import com.brivitro.pdaunity.component.scanui.v1.base.list.simple.header.ScanListSimpleHeader;
import com.brivitro.pdaunity.component.scanui.v1.base.list.simple.multiline.MultiLineScanListSimple;
import com.brivitro.pdaunity.component.scanui.v1.base.tip.ScanTip;
import com.brivitro.pdaunity.component.scanui.v1.base.tools.ScanTools;
import com.brivitro.pdaunity.component.scanui.v1.base.tools.search.SearchTools;
import com.brivitro.pdaunity.component.support.function.scan.ScanCacheManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The toast, dialog and post-prefixed methods hand their UI work to the fragment's post. add,
 * addAll, delete and switchList change the adapter directly, so they belong on the UI thread.
 */
public class MergeDisplayScanControllerV1 {
  private static final String TAG = "MergeControllerV1";

  /**
   * Supplies the layout, the completion flow and how groups are drawn. getScanUIBuilder and every
   * completion method are called from the background executor, not the UI thread.
   */
  public interface Callback {
    /**
     * 初始化 scanUIBuilder
     */
    ScanUIBuilder getScanUIBuilder();

    /**
     * onUI 创建调用
     * 可以给input 添加一些默认值，或者修改一些input的状态
     */
    void onUICreate();

    /**
     * onUI resume 时调用
     */
    void onUIResume();

    /**
     * 扫描完成前数据检测
     */
    boolean onCompleteResultCheck();

    /**
     * 完成流程开始时调用，先于数据检测
     */
    void onCompleteStart();

    /**
     * 数据检测通过后回调
     */
    void onComplete();

    /**
     * 扫描完成结束后
     */
    void onCompleteEnd();

    /**
     * Selects this screen's record cache in ScanCacheManager. It is used for loading, saving,
     * removing, updating and counting records.
     */
    int getFunctionType();

    /**
     * 获取分组
     */
    String getGroupKey(TUploadPool cache);

    /**
     * Called each time a group needs a detail row: on add, on addAll, on a mode switch and on
     * update.
     */
    ScanListDetail setupItemDetail(MergeItem entityList);

    /**
     * The result is stored on the MergeItem's isShowButton before being copied onto the simple
     * row.
     */
    boolean setupItemSimpleButtonShowState(MergeItem entityList);

    String setupItemSimpleButtonText();

    /**
     * Each inner list becomes one line of text; the whole result is passed to
     * MultiLineScanListSimple.add.
     */
    List<List<String>> setupItemSimple(MergeItem entityList);

    /**
     * One header cell is added for each string, in array order.
     */
    String[] setupItemSimpleHeader();

    /**
     * position is the adapter position; index is the row's order among list rows of its type,
     * which is also used as the mRecords index.
     */
    boolean onItemLongClick(int position, int index, MergeItem MergeItem);

    void onItemButtonClick(int position, int index, MergeItem MergeItem);
  }

  /**
   * Assigned on the executor during Input construction, and only when the builder shows a bottom
   * tool. It stays null otherwise.
   */
  private BottomToolBar bottomToolBar;
  private final Callback mCallback;
  private final Input mInput;
  private final SwitchList mSwitchList;
  private final SupportFragment mFragment;
  private final ScanAdapter mAdapter;
  /**
   * 底部工具栏的容器
   */
  private final LinearLayout group;

  /**
   * A single thread, so the UI build, per-input completion, the whole completion flow and the
   * queued scan unlock run one at a time, in submit order.
   */
  private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

  /**
   * Input's constructor starts the background build at once, so the fragment, adapter, callback
   * and tool bar container are assigned before it.
   */
  public MergeDisplayScanControllerV1(SupportFragment fragment, ScanAdapter adapter, Callback callback, LinearLayout group) {
    mFragment = fragment;
    mAdapter = adapter;
    mCallback = callback;
    this.group = group;
    mInput = new Input();
    mSwitchList = new SwitchList();
  }

  public Input getInput() {
    return mInput;
  }

  public SwitchList getSwitchList() {
    return mSwitchList;
  }

  /**
   * The null check runs at call time, so a call made before the background build assigns the bar
   * does nothing.
   */
  public void setBottomToolBarVisibility(boolean visibility) {
    if (bottomToolBar != null)
      post(new Runnable() {
        @Override
        public void run() {
          bottomToolBar.setVisibility(visibility);
        }
      });
  }

  public ScanAdapter getAdapter() {
    return mAdapter;
  }

  public void onResume() {
    mInput.onResume();
  }

  public void onPause() {
    mInput.onPause();
  }

  private void execute(Runnable runnable) {
    mExecutor.execute(runnable);
  }

  private void post(Runnable runnable) {
    mFragment.post(runnable);
  }

  private void postDelayed(Runnable runnable, long delay) {
    mFragment.postDelayed(runnable, delay);
  }

  /**
   * Can be called from the executor; the toast itself is shown inside a posted runnable.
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
        mFragment.showToast(msg, action);
      }
    });
  }

  /**
   * Locks under the name "dialog" while the dialog is shown, and the dismiss listener unlocks it.
   * Any dismiss listener already on the builder is replaced, and every dialog shown here shares
   * that one name.
   */
  public void showDialog(final AlertDialog.Builder builder) {
    Log.e(TAG, "showDialog");
    post(new Runnable() {
      @Override
      public void run() {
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

  /**
   * Same lock handling as the builder form, applied to an existing Dialog.
   */
  public void showDialog(final Dialog dialog) {
    Log.e(TAG, "showDialog");
    post(new Runnable() {
      @Override
      public void run() {
        lock("dialog");
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialog) {
            unlock("dialog");
          }
        });
        dialog.show();
      }
    });
  }

  /**
   * Holds the "ProgressDialog" lock until dismissProgressDialog releases it, so scans are dropped
   * while it shows.
   */
  public void showProgressDialog() {
    Log.e(TAG, "showProgressDialog");
    post(new Runnable() {
      @Override
      public void run() {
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

  /**
   * Dismisses and then unlocks inside one posted runnable, so this runs after any show that was
   * posted earlier.
   */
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
   * The "default" name is also used by onScan and by the per-input completion task, so an unlock
   * from any of them releases the others' hold.
   */
  public void lock() {
    lock("default");
  }

  public void unlock() {
    unlock("default");
  }

  /**
   * Lock state per operator name. After unlock a name stays as a key with value false. Only true
   * and false are stored, so the unboxing in isLock cannot meet null.
   */
  private final Map<String, Boolean> mOperatorLockMap = new HashMap<>();

  /**
   * Turns scanning off on every call, however many names are already held.
   */
  public void lock(String operator) {
    Log.d("lock", "--| 加锁 |--");
    mOperatorLockMap.put(operator, true);
    ScanStateManager.getInstance().setCanScan(false);
  }

  /**
   * Turns scanning back on only if no other name is still held. For example, with "dialog" and
   * "default" both locked, unlocking "default" leaves scanning off.
   */
  public void unlock(String operator) {
    Log.d("lock", "--| 解锁 |--");
    mOperatorLockMap.put(operator, false);
    ScanStateManager.getInstance().setCanScan(!isLock());
  }

  public boolean isLock() {
    for (String key : mOperatorLockMap.keySet()) {
      if (mOperatorLockMap.get(key)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Runs the completion flow on the executor; see Input.completeAll.
   */
  public void completeAll() {
    mInput.completeAll();
  }

  /**
   * 列表项长按
   */
  public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
    // Index -1 means the row is not a detail or simple list row (for example an input, a header or
    // a tool), so the callback is skipped.
    int index = mSwitchList.getListIndex(position);
    if (index >= 0) {
      return mCallback.onItemLongClick(position, index, mSwitchList.getScanRecord(index));
    }
    return false;
  }

  /**
   * 列表项上的按钮点击
   */
  public void onItemButtonClick(BaseQuickAdapter adapter, View view, int position) {
    int index = mSwitchList.getListIndex(position);
    if (index >= 0) {
      mCallback.onItemButtonClick(position, index, mSwitchList.getScanRecord(index));
    }
  }

  public void switchList(boolean isDetail) {
    mSwitchList.switchList(isDetail);
  }

  public void addAll(List<MergeItem> MergeItem) {
    addAll(MergeItem, true);
  }

  /**
   * Pass save as false to draw groups without appending them to mRecords, as switchList does when
   * it redraws saved groups.
   */
  public void addAll(List<MergeItem> MergeItem, boolean save) {
    mSwitchList.addAll(MergeItem, save);
  }

  public void add(MergeItem MergeItem) {
    mSwitchList.add(MergeItem);
  }

  /**
   * For callers off the UI thread: queues add through post.
   */
  public void postAdd(final MergeItem MergeItem) {
    post(new Runnable() {
      @Override
      public void run() {
        mSwitchList.add(MergeItem);
      }
    });
  }

  /**
   * pos is the adapter position and index is the mRecords index; both must refer to the same
   * group.
   */
  public void postUpdate(final MergeItem MergeItem, final int pos, final int index) {
    post(new Runnable() {
      @Override
      public void run() {
        mSwitchList.update(MergeItem, pos, index);
      }
    });
  }

  /**
   * Removes the row and group, then decrements the cache count once for the group, however many
   * records it held.
   */
  public void delete(int position, int index) {
    mSwitchList.delete(position, index);
  }

  /**
   * Looks the item up by index in the input-row list, not in adapter data, and returns null for
   * indexes at or past its end. The cast to T is unchecked, so a wrong T fails only when the item
   * is used.
   */
  public <T extends MultiItemEntity> ItemUpdate<T> getItemUpdate(int position) {
    MultiItemEntity entity = mInput.findInputItem(position);
    if (entity == null) {
      return null;
    }
    return new ItemUpdate<T>(position, (T) entity, new ItemUpdate.Proxy<T>() {
      @Override
      public void setFocus(final T item) {
        // The focus change waits 300 ms and applies only to edit inputs; other item types are left
        // unchanged.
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
        // Returns true when the item is hidden or already has a result, or when forcing completion
        // with type 3 (the same code checkResult uses) produces one. A shown, empty input that
        // still has no result after that returns false.
        boolean isClick = true;
        if (item instanceof ScanInputEdit) {
          ScanInputEdit input = (ScanInputEdit) item;
          if (input.show && input.getResult() == null) {
            input.getOnComplete().complete(3);
            isClick = input.result != null;
          }
        } else if (item instanceof ScanInputSelect) {
          ScanInputSelect input = (ScanInputSelect) item;
          if (input.show && input.getResult() == null && input.getOnComplete() != null) {
            input.getOnComplete().complete(3);
            isClick = input.result != null;
          }
        } else if (item instanceof ScanInputPhoto) {
          ScanInputPhoto input = (ScanInputPhoto) item;
          if (input.show && input.getResult() == null && input.getOnComplete() != null) {
            input.getOnComplete().complete(3);
            isClick = input.result != null;
          }
        }
        return isClick;
      }
    });
  }

  /**
   * Owns the input rows built by the ScanUIBuilder and routes scanner, touch and keyboard events
   * to them. findInputItem indexes mInputItemList, while getItems keys its result by adapter data
   * index.
   */
  private class Input {
    /**
     * Set on the UI thread after onUICreate. Until then, onResume skips onUIResume, because the
     * build task calls it itself.
     */
    private boolean mInitUIComplete = false;
    /**
     * Replaced by the builder's list on the executor; its items are what the adapter receives.
     */
    private List<MultiItemEntity> mInputItemList = new ArrayList<>();

    /**
     * Gives focus to the touched edit only and clears it on every other edit. The adapter is not
     * notified here.
     */
    private final ScanInputEdit.OnTouchListener mEditOnTouchListener = new ScanInputEdit.OnTouchListener() {
      @Override
      public void touch(int position, ScanInputEdit input) {
        SparseArray<ScanInputEdit> items = getItems(ScanInputEdit.class);
        for (int i = 0; i < items.size(); i++) {
          ScanInputEdit item = items.valueAt(i);
          item.setFocus(items.keyAt(i) == position);
          Log.d(TAG, position + " touch 位置 >" + items.keyAt(i) + "   focus = " + item.isFocus());
        }
      }
    };

    /**
     * Both actions are dropped while any lock is held. next completes only this input with type 1;
     * done runs the whole completion flow.
     */
    private final ScanInputEdit.OnEditActionListener mOnEditActionListener = new ScanInputEdit.OnEditActionListener() {
      @Override
      public void next(int position, ScanInputEdit input) {
        XLog.d(TAG, "edit => 下一个");
        if (isLock()) {
          Log.e(TAG, "不能操作，已锁定");
          return;
        }
        Input.this.complete(position, input, 1);
      }

      @Override
      public void done(int position, ScanInputEdit input) {
        XLog.d(TAG, "edit => 完成");
        if (isLock()) {
          Log.e(TAG, "不能操作，已锁定");
          return;
        }
        Input.this.completeAll();
      }
    };

    private final ScanTools.OnTabChangeListener mOnTabChangeListener = new ScanTools.OnTabChangeListener() {
      @Override
      public void onDetail() {
        switchList(true);
      }

      @Override
      public void onSimple() {
        switchList(false);
      }
    };

    /**
     * Scans are dropped while any lock is held, and also when the code is empty.
     */
    private final OnScanListener mOnScanListener = new OnScanListener() {
      @Override
      public void onScanResult(String code) {
        Log.d(TAG, "onScanResult 扫描=" + code);
        if (isLock()) {
          Log.e(TAG, "不能操作，已锁定");
          return;
        }
        if (TextUtils.isEmpty(code)) return;
        Input.this.onScan(code);
      }
    };

    /**
     * Allows scanning at once, then builds the rows off the UI thread. Both posts are queued in
     * order, so the bottom bar joins group before the input rows reach the adapter. Cached records
     * load only after onUICreate and onUIResume.
     */
    public Input() {
      ScanStateManager.getInstance().setCanScan(true);
      execute(new Runnable() {
        @Override
        public void run() {
          ScanUIBuilder builder = mCallback.getScanUIBuilder();
          if (builder.isShowBottomTool()) {
            bottomToolBar = builder.getBottomToolBar();
            post(new Runnable() {
              @Override
              public void run() {
                group.addView(bottomToolBar);
              }
            });
          }
          mInputItemList = builder.build();
          // initUI attaches listeners to these same item objects before the adapter receives them.
          initUI(mInputItemList);
          post(new Runnable() {
            @Override
            public void run() {
              mAdapter.addData(mInputItemList);
              mCallback.onUICreate();
              mCallback.onUIResume();
              mInitUIComplete = true;
              // Loading the cache last places saved records after the input rows.
              mSwitchList.loadCache();
            }
          });
        }
      });
    }

    /**
     * The listener is registered on every resume, even before the build finishes. A scan that
     * arrives then finds no focused edit and only locks and unlocks.
     */
    public void onResume() {
      PDAScanDrive.getInstance().addScanCallback(mOnScanListener);
      PDAScanDrive.getInstance().onResume(mFragment.getContext());
      if (!mInitUIComplete) return;
      mCallback.onUIResume();
    }

    public void onPause() {
      PDAScanDrive.getInstance().removeScanCallback(mOnScanListener);
      PDAScanDrive.getInstance().onPause();
    }

    /**
     * 设置 Input Item 的焦点
     */
    protected boolean setInputItemFocus(ScanInputEdit item) {
      // Matches by identity, so an item missing from mInputItemList changes nothing.
      int position = findInputItemPosition(item);
      if (position > -1) {
        setInputItemFocus(position);
      }
      return false;
    }

    /**
     * 设置 Input Item 的焦点
     */
    protected void setInputItemFocus(int position) {
      // Notifies only rows whose focus actually changed. For example, moving focus from row 2 to
      // row 4 refreshes just those two rows.
      boolean isUpdate;
      SparseArray<ScanInputEdit> items = getItems(ScanInputEdit.class);
      for (int i = 0; i < items.size(); i++) {
        isUpdate = false;
        int pos = items.keyAt(i);
        ScanInputEdit input = items.valueAt(i);
        if (pos == position) {//获取焦点
          if (!input.isFocus()) {
            input.setFocus(true);
            isUpdate = true;
          }
        } else {//取消焦点
          if (input.isFocus()) {
            input.setFocus(false);
            isUpdate = true;
          }
        }
        Log.d(TAG, " name = " + input.getName() +
            "  focus = " + input.isFocus()
            + " change = " + isUpdate);
        if (isUpdate) {
          getAdapter().notifyItemChanged(pos);
        }
      }
    }

    /**
     * 查找 Input 的位置
     */
    protected int findInputItemPosition(ScanInputEdit input) {
      // Compares references, not equals, so only the exact instance matches.
      for (int i = 0; i < mInputItemList.size(); i++) {
        MultiItemEntity item = mInputItemList.get(i);
        if (item == input) {
          return i;
        }
      }
      return -1;
    }

    protected MultiItemEntity findInputItem(int position) {
      // Callers must pass a non-negative position; positions at or past the list size return null.
      if (position >= mInputItemList.size()) {
        return null;
      }
      return mInputItemList.get(position);
    }

    /**
     * 根据数据类型获取列表里的集合
     */
    public <T extends MultiItemEntity> SparseArray<T> getItems(Class<T> clazz) {
      // Keys in the result are adapter data indexes, which callers pass straight to
      // notifyItemChanged.
      return getItems(getAdapter().getData(), clazz);
    }

    /**
     * 根据数据类型获取列表里的集合
     */
    public <T extends MultiItemEntity> SparseArray<T> getItems(List<MultiItemEntity> mInputs, Class<T> clazz) {
      // Uses exact class checks rather than instanceof, so a subclass of a subclass of the
      // requested type is left out of the result.
      SparseArray<T> temp = new SparseArray<>();
      for (int i = 0; i < mInputs.size(); i++) {
        MultiItemEntity item = mInputs.get(i);
        // 匹配该类本身或其直接子类
        if (item.getClass() == clazz || item.getClass().getSuperclass() == clazz) {
          temp.put(i, (T) item);
        }
      }
      return temp;
    }

    /**
     * 获取输入界面
     */
    public List<MultiItemEntity> getInputItemList() {
      // Returns the live list, not a copy.
      return mInputItemList;
    }

    /**
     * 检查作业是否可以完成，未填写的填写
     */
    protected boolean checkResult() {
      // Forces completion with type 3 on each shown edit that has no result, and fails if it still
      // has none. A select fails on a null result whether shown or not.
      for (int i = 0; i < mInputItemList.size(); i++) {
        MultiItemEntity item = mInputItemList.get(i);
        if (item instanceof ScanInputEdit) {
          ScanInputEdit input = (ScanInputEdit) item;
          if (input.show && input.result == null) {
            input.getOnComplete().complete(3);
            if (input.result == null) {
              return false;
            }
          }
        } else if (item instanceof ScanInputSelect) {
          ScanInputSelect input = (ScanInputSelect) item;
          if (input.result == null) {
            return false;
          }
        }
      }
      return true;
    }

    /**
     * 初始化 InputUI
     */
    private List<MultiItemEntity> initUI(List<MultiItemEntity> list) {
      List<MultiItemEntity> mInputs = new ArrayList<>();
      for (MultiItemEntity item : list) {
        // Select rows get no wiring here. Among the other non-edit rows, only ScanTools gets a
        // listener, the tab change listener.
        if (item instanceof ScanInputSelect) {
          continue;
        }
        if (item instanceof ScanInputEdit) {
          ScanInputEdit input = (ScanInputEdit) item;
          input.setOnTouch(mEditOnTouchListener);
          input.setOnEditAction(mOnEditActionListener);
          // The done button runs the whole completion flow only when both flags are set.
          if (input.showDoneButton && input.hasLastVerify) {
            input.setOnDoneClick(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                completeAll();
              }
            });
          }
          mInputs.add(input);
          continue;
        }
        if (item instanceof ScanTools) {
          ((ScanTools) item).setOnTabChangeListener(mOnTabChangeListener);
          continue;
        }
        if (item instanceof SearchTools) {
          SearchTools tools = (SearchTools) item;
          continue;
        }
        if (item instanceof ScanTip) {
          continue;
        }
        if (item instanceof ScanListSimpleHeader) {
          continue;
        }
        if (item instanceof MultiLineScanListSimple) {
          continue;
        }
      }
      return list;
    }

    /**
     * Holds the default lock while it fills each shown, focused edit with the scanned code. If an
     * edit-change listener returns false, the method unlocks and stops at once. Otherwise it sets
     * the value, clears the result, and refreshes the row. IME_ACTION_DONE then runs the whole
     * completion flow; any other action completes only this input with type 2.
     */
    public void onScan(String code) {
      lock();
      SparseArray<ScanInputEdit> items = getItems(ScanInputEdit.class);
      for (int i = 0; i < items.size(); i++) {
        ScanInputEdit input = items.valueAt(i);
        // Hidden edits are skipped even when they have focus.
        if (!input.show) continue;
        if (input.isFocus()) {
          int position = items.keyAt(i);
          ScanInputEdit inputEdit = items.valueAt(i);
          if (inputEdit.getOnEditChangeListener() != null) {
            if (!inputEdit.getOnEditChangeListener().editChange(code, inputEdit, 2)) {
              unlock();
              return;
            }
          }
          inputEdit.setValue(code);
          inputEdit.setResult(null);
          getAdapter().notifyItemChanged(position);
          if (inputEdit.getAction() == EditorInfo.IME_ACTION_DONE) {
            completeAll();
          } else {
            complete(position, inputEdit, 2);
          }
          onScan(position, code);
        }
      }
      // The unlock is queued on the executor, so it runs after the completion tasks queued above,
      // and scans arriving before then are dropped.
      execute(new Runnable() {
        @Override
        public void run() {
          unlock();
        }
      });
    }

    public void onScan(int position, String code) {

    }

    /**
     * Runs the input's completion on the executor under the default lock. Exceptions are printed
     * and swallowed, and the lock is released in every case.
     */
    private void complete(final int position, final ScanInputEdit input, final int type) {
      execute(new Runnable() {
        @Override
        public void run() {
          try {
            lock();
            input.getOnComplete().complete(type);
          } catch (Exception e) {
            e.printStackTrace();
          } finally {
            unlock();
          }
        }
      });
    }

    /**
     * Calls onCompleteStart, then onCompleteResultCheck, then onComplete only if the check passed,
     * and finally onCompleteEnd even after an exception. No lock is taken here.
     */
    public void completeAll() {
      execute(new Runnable() {
        @Override
        public void run() {
          try {
            mCallback.onCompleteStart();
            if (mCallback.onCompleteResultCheck()) {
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

  }

  /**
   * 切换列表
   * 封装管理 切换列表的 业务
   */
  public class SwitchList {
    /**
     * MODE_NORMAL shows one simple header plus one MultiLineScanListSimple per group; MODE_DETAIL
     * shows one ScanListDetail per group with no header.
     */
    protected final static int MODE_NORMAL = 1;
    protected final static int MODE_DETAIL = 2;
    // 维护 已扫描缓存，重复合票使用 （为了统一外部获取与内部记录，定义集合索引为 Index，组：按照合票组的名字匹配）
    private final List<MergeItem> mRecords = new ArrayList<>();
    /**
     * Starts in simple mode, so the first rows drawn are a header and simple rows.
     */
    private int mMode = MODE_NORMAL;

    public int getMode() {
      return mMode;
    }

    public void setMode(int mode) {
      mMode = mode;
    }

    /**
     * An index outside mRecords throws, as ArrayList.get does.
     */
    public MergeItem getScanRecord(int index) {
      return mRecords.get(index);
    }

    public void loadCache() {
      // Reads the cached records for this function type, resets the cache count to 0, groups the
      // records, and appends them with save on. If no cache exists, nothing happens.
      ScanCacheManager.ScanRecordCache recordCache = ScanCacheManager.getInstance().getScanRecord(mCallback.getFunctionType());
      if (recordCache == null) return;
      List<TUploadPool> list = recordCache.getList();
      recordCache.setCount(0L);
      List<MergeItem> items = mergeByGroup(list);
      addAll(items);
    }

    /**
     * 按合票标记 合票
     */
    private List<MergeItem> mergeByGroup(List<TUploadPool> list) {
      // Groups are collected in a HashMap, so group order in the result follows hash order, not
      // cache order, while records keep cache order within a group. For example, keys A, B, A give
      // one group of two records under A and one group under B.
      Map<String, MergeItem> map = new HashMap<>();
      List<MergeItem> result = new ArrayList<>();
      for (TUploadPool cache : list) {
        String key = mCallback.getGroupKey(cache);
        MergeItem entityList = map.get(key);
        if (entityList == null) {
          entityList = new MergeItem();
        }
        entityList.addData(cache);
        entityList.setKey(key);
        map.put(key, entityList);
      }
      for (String key : map.keySet()) {
        result.add(map.get(key));
      }
      return result;
    }

    /**
     * 切换列表
     */
    public void switchList(boolean isDetail) {
      // The mode is set first because addAll picks the row type from it. The other mode's rows are
      // then removed, and all saved groups are redrawn without being appended to mRecords a second
      // time.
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
     * 移除详细列表
     */
    protected void removeScanListDetail() {
      // Collects every detail row, removes them from adapter data, and notifies a single range
      // starting at the first index found.
      List<MultiItemEntity> removes = new ArrayList<>();
      List<MultiItemEntity> items = getAdapter().getData();
      int idx = 0;
      int count = 0;
      for (int i = 0; i < items.size(); i++) {
        MultiItemEntity item = items.get(i);
        if (item instanceof ScanListDetail) {
          removes.add(item);
          if (idx == 0) {
            idx = i;
          }
          count++;
        }
      }
      getAdapter().getData().removeAll(removes);
      Log.d(TAG, "start:" + idx + " count:" + count);
      getAdapter().notifyItemRangeRemoved(idx,
          count);
    }

    /**
     * 移除简洁列表混合
     */
    protected void removeScanListSimple() {
      // Removes the header and every simple row together, notifying a single range in the same
      // way.
      List<MultiItemEntity> removes = new ArrayList<>();
      List<MultiItemEntity> items = getAdapter().getData();
      int idx = 0;
      int count = 0;
      for (int i = 0; i < items.size(); i++) {
        MultiItemEntity item = items.get(i);
        if (item instanceof ScanListSimpleHeader) {
          removes.add(item);
          if (idx == 0) {
            idx = i;
          }
          count++;
        }
        if (item instanceof MultiLineScanListSimple) {
          removes.add(item);
          if (idx == 0) {
            idx = i;
          }
          count++;
        }
      }
      getAdapter().getData().removeAll(removes);
      Log.d(TAG, "start:" + idx + " count:" + count);
      getAdapter().notifyItemRangeRemoved(idx,
          count);
    }

    /**
     * 移除简洁列表混合表头列
     */
    protected void removeScanListSimpleHeader() {
      // Removes only the first header found, at its adapter index.
      SparseArray<ScanListSimpleHeader> items = mInput.getItems(ScanListSimpleHeader.class);
      if (items != null && items.size() > 0) {
        int pos = items.keyAt(0);
        getAdapter().getData().remove(pos);
        getAdapter().notifyItemRemoved(pos);
      }
    }

    /**
     * 检测是否存在 简洁列表混合表头列
     */
    protected boolean ifExistScanListSimpleHeader() {
      SparseArray<ScanListSimpleHeader> items = mInput.getItems(ScanListSimpleHeader.class);
      if (items != null) {
        return items.size() > 0;
      }
      return false;
    }

    /**
     * 创建简洁模式列表项
     */
    protected MultiLineScanListSimple createItemSimple(MergeItem MergeItem) {
      // Stores the button state on the MergeItem first, then copies it to the new row.
      MergeItem.isShowButton = mCallback.setupItemSimpleButtonShowState(MergeItem);
      MultiLineScanListSimple item = new MultiLineScanListSimple();
      item.setShowButton(MergeItem.isShowButton);
      item.setButtonDesc(mCallback.setupItemSimpleButtonText());
      List<List<String>> list = mCallback.setupItemSimple(MergeItem);
      item.add(list);
      return item;
    }

    protected ScanListSimpleHeader createSimpleHeader() {
      String[] headers = mCallback.setupItemSimpleHeader();
      ScanListSimpleHeader header = new ScanListSimpleHeader();
      for (String h : headers) {
        header.add(h);
      }
      return header;
    }

    /**
     * 创建详细模式列表项
     */
    private ScanListDetail createItemDetail(MergeItem MergeItem) {
      return mCallback.setupItemDetail(MergeItem);
    }

    /**
     * 获取 详细或简洁列表数据 开始位置
     */
    protected int getListStartPosition() {
      // In detail mode this is the first detail row; in simple mode it is the header. With neither
      // present it is the end of adapter data, so new rows are appended.
      if (getMode() == MODE_DETAIL) {
        SparseArray<ScanListDetail> items = mInput.getItems(ScanListDetail.class);
        if (items == null || items.size() == 0) {
          return getAdapter().getData().size();
        }
        return items.keyAt(0);
      } else {
        SparseArray<ScanListSimpleHeader> items = mInput.getItems(ScanListSimpleHeader.class);
        if (items == null || items.size() == 0) {
          return getAdapter().getData().size();
        }
        return items.keyAt(0);
      }
    }

    /**
     * 获取列表 item 的位置 (0.1.2)
     *
     * @param pos adapter position
     */
    public int getListIndex(int pos) {
      // Returns the row's order among rows of its type, or -1 otherwise. For example, with no
      // header layout, inputs at 0 to 2, the header at 3 and simple rows at 4 and 5, pos 5 gives
      // 1.
      MultiItemEntity item =
          getAdapter().getItem(pos - getAdapter().getHeaderLayoutCount());
      if (item instanceof ScanListDetail) {
        return mInput.getItems(ScanListDetail.class).indexOfKey(pos);
      } else if (item instanceof MultiLineScanListSimple) {
        return mInput.getItems(MultiLineScanListSimple.class).indexOfKey(pos);
      }
      return -1;
    }

    /**
     * 批量添加列表
     * 默认 保存扫描数据
     */
    public void addAll(List<MergeItem> list) {
      addAll(list, true);
    }

    /**
     * 批量添加列表
     *
     * @param save 是否保存扫描数据
     */
    public void addAll(List<MergeItem> list, boolean save) {
      // A null or empty list adds nothing, not even a header.
      if (list == null || list.size() == 0) {
        return;
      }
      List<MultiItemEntity> data = new ArrayList<>();
      if (getMode() == MODE_DETAIL) {
        for (int i = 0; i < list.size(); i++) {
          data.add(createItemDetail(list.get(i)));
        }
      } else {
        // The header is added only if missing, so repeated calls keep a single header.
        if (!ifExistScanListSimpleHeader()) {
          data.add(createSimpleHeader());
        }
        for (int i = 0; i < list.size(); i++) {
          data.add(createItemSimple(list.get(i)));
        }
      }
      // Rows are appended at the end of adapter data. With save on, the groups are appended to
      // mRecords in the same order.
      getAdapter().addData(data);
      if (save)
        mRecords.addAll(list);
    }

    /**
     * 单个添加
     * 默认 保存缓存
     */
    public void add(MergeItem MergeItem) {
      // A group whose key already exists is removed and then added again as new, so it moves to
      // the top. The old row's adapter position is the input count, plus 1 for the header in
      // simple mode, plus its mRecords index. For example, 3 inputs in simple mode with index 2
      // gives 6.
      int index = findRecord(MergeItem);
      Log.d("666", " item 位置:" + index);
      if (index >= 0) {//有重复的数据 更新
        Log.d("666", "找到重复的 item 位置:" + index);
        int pos = mInput.getInputItemList().size();
        if (getMode() == MODE_NORMAL) {
          pos += 1;//标题
        }
        int realPos = pos + index;
        Log.d("666", pos + "推断 item 真实位置:" + realPos);
        remove(realPos, index);
        // The old group is gone by now, so this call takes the no-duplicate branch.
        add(MergeItem);
      } else {// 没有重复的原生添加逻辑
        if (getMode() == MODE_DETAIL) {
          int position = getListStartPosition();
          getAdapter().addData(position, createItemDetail(MergeItem));
        } else {
          // An empty mRecords means simple mode has no header yet, so the header and the row are
          // appended. Otherwise the row goes directly after the header.
          if (mRecords.size() == 0) {
            getAdapter().addData(createSimpleHeader());
            getAdapter().addData(createItemSimple(MergeItem));
          } else {
            int position = getListStartPosition();
            getAdapter().addData(position + 1, createItemSimple(MergeItem));
          }
        }
        // The newest group goes to index 0, matching its row being first in the list.
        mRecords.add(0, MergeItem);
        // Each record in the group is written to the cache under this function type.
        for (TUploadPool cache : MergeItem.data) {
          ScanCacheManager.getInstance().putScanRecord(mCallback.getFunctionType(), cache);
        }
        // Once there are more than 10 groups, the last adapter row is removed with index 10. This
        // drops the eleventh and oldest group from mRecords and the cache.
        if (ifAlreadyMaxRecordCount()) {
          remove(getAdapter().getData().size() - 1, 10);
        }
      }
    }

    /**
     * 删除选项
     *
     * @param position 列表位置
     * @param index    集合位置
     */
    public void delete(int position, int index) {
      remove(position, index);
      ScanCacheManager.getInstance().decrementCount(mCallback.getFunctionType());
    }

    /**
     * 更新选项
     *
     * @param entityList 当前需要更行的实体
     * @param position   列表位置
     * @param index      集合位置
     */
    public void update(MergeItem entityList, int position, int index) {
      // For the group at index, records still present in the new group are updated in the cache
      // and the rest are removed from it. Records found only in the new group are not written
      // here. If index is out of range, only the row is replaced.
      Log.d("666", "pos = " + position + " index=" + index + " size=" + mRecords.size());
      if (mRecords.size() > index) {
        MergeItem item = mRecords.get(index);
        for (TUploadPool cache : item.data) {
          if (entityList.data.contains(cache)) {
            ScanCacheManager.getInstance().update(cache);
          } else {
            ScanCacheManager.getInstance().removeScanRecord(mCallback.getFunctionType(), cache);
          }
        }
        mRecords.set(index, entityList);
        Log.e("666","===========出轨============");
      }
      if (getMode() == MODE_DETAIL) {
        // The row at position is replaced by a freshly built row for the current mode, then
        // refreshed.
        getAdapter().getData().set(position, createItemDetail(entityList));
      } else {
        getAdapter().getData().set(position, createItemSimple(entityList));
      }
      getAdapter().notifyItemChanged(position);
    }

    /**
     * 根据位置移除数据
     *
     * @param position 列表位置
     * @param index    集合位置
     */
    public void remove(int position, int index) {
      // When index is valid, clears the group's records from the cache and from mRecords. The
      // adapter row at position is removed either way, and the simple header is removed once no
      // groups remain.
      Log.d("666", "pos = " + position + " index=" + index + " size=" + mRecords.size());
      if (mRecords.size() > index) {
        MergeItem item = mRecords.get(index);
        for (TUploadPool cache : item.data) {
          ScanCacheManager.getInstance().removeScanRecord(mCallback.getFunctionType(), cache);
        }
        mRecords.remove(index);
        Log.e("666","===========出轨============");
      }
      getAdapter().getData().remove(position);
      getAdapter().notifyItemRemoved(position);
      if (mRecords.size() == 0) {
        removeScanListSimpleHeader();
      }
    }

    public void clear() {
      // Empties mRecords and the current mode's rows, but leaves the cache untouched.
      mRecords.clear();
      if (getMode() == MODE_DETAIL) {
        removeScanListDetail();
      } else {
        removeScanListSimple();
      }
    }

    protected long getCount() {
      return ScanCacheManager.getInstance().getScanRecord(mCallback.getFunctionType()).getCount();
    }

    /**
     * 已达记录上限
     */
    private boolean ifAlreadyMaxRecordCount() {
      // More than 10 groups triggers trimming, so at most 10 groups remain after an add.
      return mRecords.size() > 10;
    }

    /**
     * 查找是否有重复的合票数据
     */
    public int findRecord(MergeItem MergeItem) {
      // Returns the first group whose stored key equals the given key, or -1 if none does.
      for (int i = 0; i < mRecords.size(); i++) {
        Object item = mRecords.get(i);
        if (item instanceof MergeItem) {
          if (((MergeItem) item).getKey().equals(MergeItem.getKey())) {
            return i;
          }
        }
      }
      return -1;
    }
  }

  /**
   * 列表更新
   */
  public static class ItemUpdate<T> {
    /**
     * An index into the input-row list, also used as the adapter position for notifyItemChanged.
     */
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
     * This overloads Object.equals rather than overriding it, so collections that use equals and
     * hashCode ignore position.
     */
    public boolean equals(ItemUpdate update) {
      return position == update.position;
    }

    public boolean equals(int pos) {
      return position == pos;
    }

    public void update() {
      proxy.update(position);
    }

    public boolean complete() {
      return proxy.complete(item, position);
    }

    /**
     * Implemented in getItemUpdate, so an ItemUpdate can reach the controller's focus, refresh and
     * completion logic while holding only this proxy.
     */
    public interface Proxy<T> {

      void setFocus(T item);

      void update(int position);

      boolean complete(T item, int position);

    }

  }
}
