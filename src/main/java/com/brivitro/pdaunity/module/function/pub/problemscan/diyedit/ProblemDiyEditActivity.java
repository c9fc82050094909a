/*
 * Lets the user type a custom problem reason and store it as a personal template. The route bundle
 * supplies the problem type code when the view is built. Both save buttons call save(), which
 * validates the text, writes a row keyed by type and user, puts the text on the router and closes
 * the screen.
 */
package com.brivitro.pdaunity.module.function.pub.problemscan.diyedit;

import android.view.View;

import com.brivitro.pdaunity.base.activity.titlebar.TitleBarActivity;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.problemtemplate.ProblemTemplateTable;
import com.brivitro.pdaunity.component.db.manager.problemtemplate.TProblemTemplate;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.pdaunity.module.function.pub.R;
import com.brivitro.pdaunity.module.function.pub.problemscan.editview.FJEditTextCount;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

import java.util.Locale;

@Router(desc = "问题原因编辑", group = "FunctionPub", name = "PROBLEM_DIY_EDIT") @KeepScreenOn @DoubleBack
public class ProblemDiyEditActivity extends TitleBarActivity {

    private String typeCode;
    private FJEditTextCount editText;

    @Override
    protected int getContentView() {
        return R.layout.activity_problem_diy_edit;
    }

    @Override
    protected void initView() {
        super.initView();

        setTitle("自定义编辑页");
        // The type code comes from the route bundle under "problemtypecode", is read once here and
        // is stored on every template saved from this screen.
        typeCode = (String) ZRouter.getInstance().getBundle().get("problemtypecode");
        editText = (FJEditTextCount) findViewById(R.id.et_reason);

        getTitleBar().setConfirm("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
                // The top and bottom buttons do the same save and differ only in the analytics
                // label they send.
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE,"%s","问题原因完全编辑保存-上"));
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE,"%s","问题原因完全编辑保存-下"));
            }
        });
    }

    private void save() {
        // Text is trimmed before the empty check, so input of only spaces counts as empty and
        // shows a toast instead of saving.
        String content = editText.getEditText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("原因不能为空");
        } else {
            Token token = TinySet.get(Token.class);
            // The user key joins company code and user code with a dot, e.g. "A01" and "7" give
            // "A01.7".
            String userCode = token.u_company_code + "." + token.u_code;
            // Called with the same type code, empty content, user key and text that the new row
            // then carries, and always before the insert.
            DatabaseManager.get(ProblemTemplateTable.class).deleteRepeatTemplate(typeCode, "", userCode, content);
            TProblemTemplate template = new TProblemTemplate();
            template.setSaveTime(TimeManager.getInstance().getTime());
            template.setContent("");
            template.setTemplate(content);
            template.setCode(typeCode);
            template.setUserCode(userCode);
            DatabaseManager.get(ProblemTemplateTable.class).insert(template);
            // The saved text is put on the router under "problemcommon" before the screen
            // finishes.
            ZRouter.getInstance().with("problemcommon", content);
            getActivity().finish();
        }
    }
}
