/*
 * Shows a problem-reason picker with two tabs that share one adapter: a system tab of common
 * phrases, and a custom tab of the user's saved templates followed by fixed custom templates.
 * initView reads the exception record from the router bundle and loads its phrase rows. It splits
 * them by their edit flag into systemList and diyList and loads saved templates into existList. It
 * then wires the tab buttons, the edit button and item clicks. Tapping a system or saved row hands
 * its values to the router and finishes the activity; tapping a fixed custom row opens an editor;
 * long-pressing a saved row deletes it.
 */
package com.brivitro.pdaunity.module.function.pub.problemscan.select;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.pdaunity.base.fragment.ListFragment;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.exceptioncommon.ExceptionCommonTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.exceptioncommon.TExceptionCommon;
import com.brivitro.pdaunity.component.db.manager.baseinfo.exceptioninfo.TExceptionInfo;
import com.brivitro.pdaunity.component.db.manager.problemtemplate.ProblemTemplateTable;
import com.brivitro.pdaunity.component.db.manager.problemtemplate.TProblemTemplate;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.utils.PhoneManager;
import com.brivitro.pdaunity.module.function.pub.R;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.quickrecyclerviewadapter.decoration.ColorDividerDecoration;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProblemReasonFragment extends ListFragment<ProblemSelectAdapter> implements BaseQuickAdapter.OnItemLongClickListener {


    public static final int TYPE_NOTEDIT = 0;
    /**
     * 编辑
     */
    public static final int TYPE_EDIT = 1;

    private Button mBtnSysModle, mBtnDIYModle, mBtnEdit;
    private LinearLayout viewLeft, viewRight;

    private ExceptionCommonTable mTable;
    private TExceptionInfo exceptionInfo;
    private String exceptionCode;
    /**
     * Stays empty when no exception record arrives, which leaves both the system and the fixed
     * custom lists empty.
     */
    private List<TExceptionCommon> commonList = new ArrayList<>();
    /**
     * Source lists kept apart from the adapter data, so each tab switch rebuilds the shown rows
     * from them. initExistData refills existList in place.
     */
    private final List<SystemItem> systemList = new ArrayList<>();
    private final List<ExistItem> existList = new ArrayList<>();
    private final List<DIYItem> diyList = new ArrayList<>();

    /**
     * Controls whether the edit button shows on the custom tab. It stays true when no exception
     * record is passed.
     */
    private boolean isEdit = true;

    @Override
    protected void initView(View view) {
        super.initView(view);


        mTable = DatabaseManager.get(ExceptionCommonTable.class);
        exceptionInfo = (TExceptionInfo) ZRouter.getInstance().getBundle().get("exceptioninfo");
        if (null != exceptionInfo) {
            exceptionCode = exceptionInfo.getExceptionCode();
            // only exception type 2 allows editing the custom templates
            if (2 != exceptionInfo.getExceptionType()) isEdit = false;
            commonList = mTable.findByCode(exceptionCode);
        }

        TExceptionCommon exceptionCommon;
        // Rows with hasEdit 0 go to the system tab and any other value goes to the custom list. A
        // needImage of 1 means true and any other value means false.
        for (int i = 0; i < commonList.size(); i++) {
            exceptionCommon = commonList.get(i);
            int hasEdit = exceptionCommon.getHasEdit();
            boolean needImage = 1 == exceptionCommon.getNeedImage();
            if (hasEdit == 0) {
                systemList.add(new SystemItem(exceptionCommon.getContent(), exceptionCommon.getId(), 0, needImage, exceptionCommon.getDataType()));
            } else {
                // Custom rows are numbered from 1 in load order: the size before adding, plus one.
                // The third custom row therefore gets 3.
                diyList.add(new DIYItem(exceptionCommon.getContent(), exceptionCommon.getCode(), diyList.size() + 1, needImage, exceptionCommon.getDataType()));
            }
        }

        // Saved templates must be loaded before the first refreshDiyList call below, because that
        // call reads existList.
        initExistData();

        getAdapter().bindToRecyclerView(getRecyclerView());
        addItemDecoration(new ColorDividerDecoration(PhoneManager.getInstance().dip2px(1)));
        getAdapter().setOnItemLongClickListener(this);

        mBtnSysModle = (Button) findViewById(R.id.btn_system_modle);
        mBtnDIYModle = (Button) findViewById(R.id.btn_diy_modle);
        viewLeft = (LinearLayout) findViewById(R.id.ll_left_select);
        viewRight = (LinearLayout) findViewById(R.id.ll_right_select);
        mBtnEdit = (Button) findViewById(R.id.btn_edit);

        // With no system phrases the screen opens on the custom tab instead of an empty system
        // list.
        if (systemList == null || systemList.isEmpty()) {
            if (isEdit) {
                mBtnEdit.setVisibility(View.VISIBLE);
            } else {
                mBtnEdit.setVisibility(View.GONE);
            }
            mBtnDIYModle.setTextColor(getResources().getColor(R.color.title_bar));
            mBtnSysModle.setTextColor(getResources().getColor(R.color.problem_button_color_normal));
            viewRight.setVisibility(View.VISIBLE);
            viewLeft.setVisibility(View.GONE);
            refreshDiyList();
        } else {
            // Otherwise the adapter starts out holding only the system rows.
            getAdapter().addData(systemList);
        }

        mBtnSysModle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit button belongs only to the custom tab, so it is hidden here.
                // replaceData then swaps the custom tab's rows for the system rows.
                mBtnEdit.setVisibility(View.GONE);
                mBtnSysModle.setTextColor(getResources().getColor(R.color.title_bar));
                mBtnDIYModle.setTextColor(getResources().getColor(R.color.problem_button_color_normal));
                viewLeft.setVisibility(View.VISIBLE);
                viewRight.setVisibility(View.GONE);
                getAdapter().replaceData(systemList);
                getAdapter().notifyDataSetChanged();
            }
        });

        mBtnDIYModle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isEdit) {
                    mBtnEdit.setVisibility(View.VISIBLE);
                } else {
                    mBtnEdit.setVisibility(View.GONE);
                }
                mBtnDIYModle.setTextColor(getResources().getColor(R.color.title_bar));
                mBtnSysModle.setTextColor(getResources().getColor(R.color.problem_button_color_normal));
                viewRight.setVisibility(View.VISIBLE);
                viewLeft.setVisibility(View.GONE);

                // Rebuilding from the lists picks up any saved template deleted since the custom
                // tab was last drawn.
                refreshDiyList();

            }
        });

        mBtnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the custom-template editor for the current exception code and then
                // finishes this activity instead of leaving it beneath the editor.
                ZRouter.getInstance()
                        .build("com.brivitro.pdaunity.module.function.pub.problemscan.diyedit.ProblemDiyEditActivity")
                        .with("problemtypecode", exceptionCode)
                        .jump();

                getActivity().finish();
            }
        });

        setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, which holds header rows on the
                // custom tab. A DIYGroupItem matches no branch, so tapping a header does nothing.
                MultiItemEntity entity = getAdapter().getData().get(position);
                if (entity instanceof SystemItem) {
                    SystemItem item = (SystemItem) entity;
                    // System and saved rows only put values on the router and finish the activity,
                    // and no new screen is built. Saved rows send no problemCommonId.
                    ZRouter.getInstance().with("problemCommonId", item.code);
                    ZRouter.getInstance().with("comWordSystemTemplate", item.getDataType());
                    ZRouter.getInstance().with("problemcommon", item.name);
                    ZRouter.getInstance().with("isneedimage", item.isNeedImage);
                    getActivity().finish();
                } else if (entity instanceof ExistItem) {
                    ExistItem item = (ExistItem) entity;
                    ZRouter.getInstance().with("problemcommon", item.name);
                    ZRouter.getInstance().with("isneedimage", item.isNeedImage);
                    ZRouter.getInstance().with("comWordSystemTemplate", item.getDataType());
                    getActivity().finish();
                } else if (entity instanceof DIYItem) {
                    DIYItem item = (DIYItem) entity;

                    // A fixed custom row opens the part editor with its name, code, the exception
                    // record and its flags, and leaves this screen open underneath.
                    ZRouter.getInstance()
                            .build("com.brivitro.pdaunity.module.function.pub.problemscan.partedit.ProblemPartEditActivity")
                            .with("problemcommon", item.name)
                            .with("problemtypecode", item.code)
                            .with("exceptioninfo", exceptionInfo)
                            .with("isneedimage", item.isNeedImage)
                            .with("comWordSystemTemplate", item.getDataType())
                            .jump();
                }
            }
        });

        final Token token = TinySet.get(Token.class);
        // Scopes saved templates to the user: company code, a dot, then user code. initExistData
        // builds the same key.
        final String userCode = token.u_company_code + "." + token.u_code;
        // Only saved-template rows respond to a long press, and they ask for confirmation before
        // deleting.
        getAdapter().setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                final MultiItemEntity entity = getAdapter().getData().get(position);
                if (entity instanceof ExistItem) {
                    new AlertDialog.Builder(getContext())
                            .setTitle("警告")
                            .setMessage(String.format(Locale.CHINESE, "你确定要删除该自定义模板吗？"))
                            .setNegativeButton("取消", null)
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Deletes by template text and user key, then reloads the
                                    // saved list and rebuilds the custom tab. The removed row
                                    // disappears and the remaining rows are renumbered from 1 at
                                    // once.
                                    DatabaseManager.get(ProblemTemplateTable.class)
                                            .deleteByTemplate(((ExistItem) entity).name, userCode);
                                    initExistData();
                                    refreshDiyList();
                                }
                            })
                            .show();
                }
                // A long press on a saved template is consumed so the normal click does not follow.
                return entity instanceof ExistItem;
            }
        });


    }

    /**
     * Rebuilds the custom tab from existList and diyList. All four branches give the same order:
     * saved header, saved rows, fixed header, fixed rows. An empty list adds nothing, and both
     * headers always show. For example, two saved templates and no fixed ones give four rows:
     * header, two saved rows, header.
     */
    private void refreshDiyList() {
        getAdapter().getData().clear();
        if (existList.isEmpty() && diyList.isEmpty()) {
            getAdapter().addData(new DIYGroupItem("已存模板(长按删除)"));
            getAdapter().addData(new DIYGroupItem("固定模板"));
        } else if (!existList.isEmpty() && diyList.isEmpty()) {
            getAdapter().addData(new DIYGroupItem("已存模板(长按删除)"));
            getAdapter().addData(existList);
            getAdapter().addData(new DIYGroupItem("固定模板"));
        } else if (existList.isEmpty() && !diyList.isEmpty()) {
            getAdapter().addData(new DIYGroupItem("已存模板(长按删除)"));
            getAdapter().addData(new DIYGroupItem("固定模板"));
            getAdapter().addData(diyList);
        } else {
            getAdapter().addData(new DIYGroupItem("已存模板(长按删除)"));
            getAdapter().addData(existList);
            getAdapter().addData(new DIYGroupItem("固定模板"));
            getAdapter().addData(diyList);
        }
        // The backing list was cleared in place above, so the whole view is redrawn.
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Refills existList from the template table for the current exception code and user key,
     * numbering rows from 1 in result order. A null or empty result leaves the list empty.
     * Clearing first keeps a reload after a deletion from duplicating rows.
     */
    private void initExistData() {
        existList.clear();
        Token token = TinySet.get(Token.class);
        List<TProblemTemplate> list = DatabaseManager.get(ProblemTemplateTable.class)
                .findAllByCode(exceptionCode, token.u_company_code + "." + token.u_code);
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                boolean needImage = 1 == list.get(i).getNeedImage();
                existList.add(new ExistItem(list.get(i).getTemplate(),
                        list.get(i).getCode(),
                        i + 1, needImage, list.get(i).getDataType()));
            }
        }
    }


    @Override
    public int getContentView() {
        return R.layout.fragment_problem_reason;
    }

    @Override
    protected ProblemSelectAdapter setupAdapter() {
        return new ProblemSelectAdapter();
    }

    /**
     * Returns false, so this method does not consume the long press. Deletion is handled by the
     * listener set in initView.
     */
    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        return false;
    }


}
