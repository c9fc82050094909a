/*
 * Hosts the user selection screen as a routed activity that keeps the screen on and whose only
 * content is UserSelectFragment. It returns no title bar, since the fragment layout carries its
 * own img_back button.
 */
package com.brivitro.pdaunity.component.support.select;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.brivitro.pdaunity.base.fragment.LoadMoreFragment;
import com.brivitro.pdaunity.base.utils.PageLoadTask;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.NewUserInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.TNewUserInfo;
import com.brivitro.pdaunity.component.event.network.NetworkEventManager;
import com.brivitro.pdaunity.component.support.R;
import com.brivitro.pdaunity.component.support.widget.InputEditText;
import com.brivitro.pdaunity.component.upload.check.PostCheckManager;
import com.brivitro.pdaunity.component.upload.check.PostCheckType;
import com.brivitro.pdaunity.component.upload.check.UserOweCheck;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.zrouter.ZRouter;

import java.util.List;

public class UserSelectFragment extends LoadMoreFragment<UserSelectAdapter> {

    private InputEditText mEdtSearch;
    private NewUserInfoTable mTable;
    private String mKeyword;

    private boolean check_owe;
    private UserSelectActivity mActivity;

    @Override
    public int getContentView() {
        return R.layout.fragment_select_user;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Defaults to true, so the owe check runs unless the caller's bundle sets check_owe to
        // false.
        check_owe = ZRouter.getInstance().getBundle().get("check_owe", true);

        mTable = DatabaseManager.get(NewUserInfoTable.class);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mEdtSearch = (InputEditText) findViewById(R.id.edt_search);
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mKeyword = editable.toString();
                // Each edit, including clearing the box, re-runs the query through reload rather
                // than filtering rows already loaded.
                reload();
            }
        });

        // Initial load before any typing, so the list is filled as soon as the screen opens.
        reload();

        mListGroup.getListEmpty().setIcon(R.drawable.zto_skin_list_no_search_data);
        mListGroup.getListEmpty().setMsg("暂无搜索结果~");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the host context, so attaching this fragment to any other activity throws
        // ClassCastException. The reference is used to finish after the asynchronous owe check.
        mActivity = (UserSelectActivity) context;
    }

    @Override
    protected UserSelectAdapter setupAdapter() {
        return new UserSelectAdapter();
    }

    @Override
    public void load() {
        new PageLoadTask(getPage(), getPageSize(), new PageLoadTask.Delegate() {
            @Override
            public List load(int offset, int pageSize) {
                // An empty keyword lists every user page by page. Any other text goes to the
                // table's search with the same offset and page size.
                return TextUtils.isEmpty(mKeyword)
                        ? mTable.findAll(offset, pageSize)
                        : mTable.search(offset, pageSize, mKeyword);
            }

            @Override
            public void complete(List list) {
                setListData(list);
            }
        }).execute();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View childView, int position) {

        final TNewUserInfo info = getAdapter().getItem(position);
        if (info == null) {
            return;
        }

        int enable = info.getEnable();
        String userCode = info.getUserCode();

        // An enable value of 0 blocks selection with a toast naming the user code. Any other value
        // passes.
        if (enable == 0) {// 停用
            showToast("业务员" + userCode + "已经停用");
            return;
        }

        // Without the owe check the selection is final at once, with no network requirement.
        if (!check_owe) {
            ZRouter.getInstance().with("user", info);
            getActivity().finish();
            return;
        }

        // The owe check needs the network, so selection is refused offline before any progress
        // dialog is shown.
        if (!NetworkEventManager.getInstance().isAvailable()) {
            showToast("网络不可用，无法选择");
            return;
        }
        showProgressDialog();

        final UserOweCheck.Post userPost = new UserOweCheck.Post();
        userPost.userCode = userCode;

        // PostCheckManager.check runs on the thread pool. Its result is used in the Runnable
        // passed to post, which dismisses the dialog before acting.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final PostCheckManager.Result result = PostCheckManager.check(PostCheckType.USER_OWE_CHECK, userPost);

                post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        // A successful check with isForceBack set only shows its message and keeps
                        // the screen open. Without isForceBack the message is shown and the user
                        // is selected. A failed check still selects the user.
                        if (result.success) {
                            if (((UserOweCheck.Result) result.result).isForceBack) {
                                showToast(((UserOweCheck.Result) result.result).msg);
                            } else {
                                showToast(((UserOweCheck.Result) result.result).msg);
                                ZRouter.getInstance().with("user", info);
                                mActivity.finish();
                            }
                        } else {
                            ZRouter.getInstance().with("user", info);
                            mActivity.finish();
                        }
                    }
                });
            }
        });
    }
}
