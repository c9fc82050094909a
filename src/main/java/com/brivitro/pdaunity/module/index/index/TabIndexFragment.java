/*
 * Renders the home tab as a four-column grid that shares one RecyclerView and TabIndexAdapter.
 * HeaderStore drives the header area (user name, notices, network state, upload counts and
 * buttons), and FunctionStore drives the shortcut tiles. Each contract view call is forwarded to
 * the matching store, and header clicks go either to the presenter's upload or to router jumps. On
 * every resume the fragment first rewrites the saved shortcut list for the current send-car switch
 * state, then resumes the header.
 */
package com.brivitro.pdaunity.module.index.index;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.pdaunity.base.fragment.ListFragment;
import com.brivitro.pdaunity.base.utils.RecyclerViewUtils;
import com.brivitro.pdaunity.component.db.manager.notify.TNotifyMessage;
import com.brivitro.pdaunity.component.enums.info.FunctionCheckSwitchType;
import com.brivitro.pdaunity.component.event.scan.FunctionCheckSwitchManager;
import com.brivitro.pdaunity.component.sp.model.MyFunction;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.module.index.index.header.HeaderStore;
import com.brivitro.pdaunity.module.index.index.list.FunctionStore;
import com.brivitro.pdaunity.module.index.index.list.TabIndexAdapter;
import com.brivitro.pdaunity.module.index.index.list.TabIndexFunction;
import com.brivitro.pdaunity.module.index.index.list.TabIndexHeader;
import com.brivitro.pdaunity.module.index.index.list.TabIndexTitle;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

@MVP(TabIndexPresenter.class)
public class TabIndexFragment extends ListFragment<TabIndexAdapter> implements TabIndexContract.View {

    private HeaderStore mHeaderStore;
    private FunctionStore mFunctionStore;

    private TabIndexContract.Presenter mPresenter;

    @Override
    protected void initView(View view) {
        super.initView(view);
        mPresenter = getMvp().getPresenter(TabIndexContract.Presenter.class);
        setupLayout();

        // init runs only after setupLayout because every view method forwards to mHeaderStore or
        // mFunctionStore, and both are null until setupLayout creates them.
        mPresenter.init();
    }

    private void setupLayout() {
        RecyclerViewUtils.closeDefaultAnimator(getRecyclerView());
        mHeaderStore = new HeaderStore(getRecyclerView(), getAdapter());
        mHeaderStore.init();
        // Upload goes through the presenter, while both record buttons only open their screens by
        // route name.
        mHeaderStore.setCallback(new HeaderStore.Callback() {
            @Override
            public void uploadClick() {
                mPresenter.upload();
            }

            @Override
            public void uploadRecordClick() {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.index.upload.record.UploadRecordActivity").jump();
            }

            @Override
            public void notUploadRecordClick() {
                ZRouter.getInstance().build("com.brivitro.pdaunity.module.index.upload.task.UploadTaskActivity").jump();
            }
        });
        mFunctionStore = new FunctionStore(getRecyclerView(), getAdapter());
        mFunctionStore.init();
        MyFunction myFunction = TinySet.get(MyFunction.class);
        // A missing or empty saved shortcut list brings up a dialog that cannot be cancelled and
        // whose only button opens the function picker; the layout is built either way.
        if (myFunction.data == null || myFunction.data.size() == 0) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("请先选择常用功能")
                    .setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ZRouter.getInstance().build("com.brivitro.pdaunity.module.index.more.FunctionActivity").jump();
                        }
                    })
                    .show();
        }
    }

    @Override
    protected TabIndexAdapter setupAdapter() {
        return new TabIndexAdapter();
    }

    @Override
    protected RecyclerView.LayoutManager setupLayoutManager() {
        // Shortcut tiles take one span each, so four fit in a row, while the adapter header view,
        // section headers, titles and any other item type fill the whole row.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 is the adapter's header view when one exists, and other positions are
                // shifted by the header count to find the data item; for example, with one header
                // view, position 3 maps to item 2.
                if (getAdapter().getHeaderLayoutCount() > 0 && position == 0) {
                    return 4;
                }
                MultiItemEntity entity = getAdapter().getItem(position - getAdapter().getHeaderLayoutCount());
                if (entity instanceof TabIndexHeader) {
                    return 4;
                } else if (entity instanceof TabIndexFunction) {
                    return 1;
                } else if (entity instanceof TabIndexTitle) {
                    return 4;
                }
                return 4;
            }
        });
        return manager;
    }

    @Override
    public void onResume() {
        // The saved shortcut list is adjusted before the base class resume and before the header
        // store resumes.
        notifySendCar();
        super.onResume();
        mHeaderStore.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
        mHeaderStore.onPause();
    }

    @Override
    public void setUserName(String name) {
        mHeaderStore.setUserName(name);
    }

    @Override
    public void initMyFunction(List<TabIndexFunction> functions) {
        mFunctionStore.setFunctions(functions);
    }

    @Override
    public void setNotifyList(List<String> list) {
        mHeaderStore.setNotifyList(list);
    }

    @Override
    public void setNoNetworkEnable(boolean enable) {
        // The header receives the negated flag, so a true value here is passed on as false.
        mHeaderStore.setNetworkEnable(!enable);
    }

    @Override
    public void setNotifyNoReadCount(long count) {
        mHeaderStore.setNotifyNoReadCount(count);
    }

    @Override
    public void setUploadCount(long count) {
        mHeaderStore.setUploadCount(count);
    }

    @Override
    public void setNoUploadCount(long count) {
        mHeaderStore.setNoUploadCount(count);
        // The upload button shows only while something is pending: a count of 0 hides it and a
        // count of 3 shows it.
        showUploadButton(count != 0);
    }

    @Override
    public void showUploadButton(boolean show) {
        mHeaderStore.showUploadButton(show);
    }

    @Override
    public void setUploadButtonState(boolean enable) {
        mHeaderStore.setUploadButtonState(enable);
    }

    @Override
    public void showNoReadMessageDialog(long count, List<TNotifyMessage> messages) {
        // Titles are collected in message order and shown as plain list entries with no item click
        // handler, so only the two buttons act.
        List<String> messageTitles = new ArrayList<>();
        for (TNotifyMessage message : messages) {
            messageTitles.add(message.getTitle());
        }
        String[] titles = new String[messages.size()];
        messageTitles.toArray(titles);
        new AlertDialog.Builder(getContext())
                .setTitle("你有" + count + "条新消息")
                .setItems(titles, null)
                .setNegativeButton("取消", null)
                .setPositiveButton("立即查看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Exactly one message opens its detail page with that message passed under
                        // the key msg. Any other count, including zero, opens the message list.
                        // Each path records its own analytics event first.
                        if (messages.size() == 1) {
                            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "OA消息-进入消息详情页"));
                            ZRouter.getInstance().build("com.brivitro.pdaunity.module.index.notify.detail.NotifyDetailActivity")
                                    .with("msg", messages.get(0))
                                    .jump();
                        } else {
                            UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "OA消息-进入列表页"));
                            ZRouter.getInstance().build("com.brivitro.pdaunity.module.index.notify.NotifyActivity").jump();
                        }
                    }
                })
                .show();
    }
    // Swaps the old (50018) and new (50026) send-car function in the saved list according to the SEND_CAR_NEW switch
    private void notifySendCar(){
        // Nothing is changed or saved unless both the stored data and its function list are
        // non-empty.
        MyFunction myFunction = TinySet.get(MyFunction.class);
        if (myFunction.data!=null && myFunction.data.size()>0){
            List<Integer> list = myFunction.getFunctionList();
            if (list!=null&&list.size()>0){
                Iterator<Integer> it = list.iterator();
                // With the switch on, the first LOAD_CAR_SCAN is removed and SEND_CAR_NEW is
                // appended at the end rather than put in its place, so [A, LOAD_CAR_SCAN, B]
                // becomes [A, B, SEND_CAR_NEW].
                if (myFunction.getFunctionList().contains(FunctionType.Center.LOAD_CAR_SCAN)&& FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.SEND_CAR_NEW)) {
                    while (it.hasNext()) {
                        int x = it.next();
                        if (x == FunctionType.Center.LOAD_CAR_SCAN) {
                            it.remove();
                            list.add(FunctionType.Center.SEND_CAR_NEW);
                            break;
                        }
                    }
                }
                // When the switch is off, the reverse case applies: SEND_CAR_NEW is removed and
                // LOAD_CAR_SCAN is likewise appended at the end of the list.
                if (myFunction.getFunctionList().contains(FunctionType.Center.SEND_CAR_NEW)&& !FunctionCheckSwitchManager.getInstance().check(FunctionCheckSwitchType.SEND_CAR_NEW)){
                    while (it.hasNext()) {
                        int x = it.next();
                        if (x == FunctionType.Center.SEND_CAR_NEW) {
                            it.remove();
                            list.add(FunctionType.Center.LOAD_CAR_SCAN);
                            break;
                        }
                    }
                }
                // The list is written back and saved on every call that gets this far, even when
                // neither swap took place.
                myFunction.setFunctionList(list);
                TinySet.set(myFunction);
            }
        }
    }
}
