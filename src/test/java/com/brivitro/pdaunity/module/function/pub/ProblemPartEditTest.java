/*
 * Follows the problem scan screen into its reason picker and on to the two reason editors, using a
 * server rule built with the problem-type and phrase update classes. Each screen change is
 * followed by taking the next started intent from the shadow application and opening that activity
 * by hand with AppStart.open, so the screens run in the order the app starts them. The first test
 * fills the blanks of a fixed template, sees an incomplete one refused, reads the result from the
 * router bundle and finds it among the saved templates on the next visit. The second only inflates
 * the free-text layout. The third picks a type with no phrases and writes a free-text reason that
 * then shows on the scan screen.
 */
package com.brivitro.pdaunity.module.function.pub;

import static com.brivitro.pdaunity.module.function.site.SiteScreens.toast;
import static com.brivitro.pdaunity.module.function.site.SiteScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.pdaunity.component.event.baseinfo.update.ExceptionCommonUpdate;
import com.brivitro.pdaunity.component.event.baseinfo.update.ExceptionInfoUpdate;
import com.brivitro.pdaunity.module.function.pub.problemscan.ProblemScanActivity;
import com.brivitro.pdaunity.module.function.pub.problemscan.diyedit.ProblemDiyEditActivity;
import com.brivitro.pdaunity.module.function.pub.problemscan.partedit.ProblemPartEditActivity;
import com.brivitro.pdaunity.module.function.pub.problemscan.select.ProblemReasonSelectActivity;
import com.brivitro.pdaunity.module.function.site.SiteScreens;
import com.brivitro.pdaunity.module.main.frame.AppStart;
import com.brivitro.zrouter.ZRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题原因部分编辑 and 问题原因编辑: a fixed template of the problem type is filled in, or (for a type
 * the clerk writes himself) a reason is written; either is kept as the clerk's template and taken as
 * the reason.
 */
@RunWith(RobolectricTestRunner.class)
public class ProblemPartEditTest {

    /**
     * The two update classes given to the rule are the downloads of problem types and their
     * phrases that the type and reason rows here depend on.
     */
    @Rule
    public final SiteScreens.SignedInServer server = new SiteScreens.SignedInServer(ExceptionInfoUpdate.class, ExceptionCommonUpdate.class);

    /**
     * getNextStartedActivity consumes each intent it returns, so successive calls hand out starts
     * in order, and calling this twice for one start waits for a start that never comes.
     */
    private static Intent next() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda keep the intent, since a lambda cannot assign a
        // local variable.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Depth-first walk that appends v itself if it is an EditText, then every EditText below it in
     * child order, to out and returns out; that order is what makes inputs.get(0) and get(1) the
     * template's first and second blank.
     */
    private static List<EditText> edits(View v, List<EditText> out) {
        if (v instanceof EditText) {
            out.add((EditText) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                edits(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void fillsTheFixedTemplateAndKeepsIt() throws Exception {
        ProblemScanActivity screen = AppStart.open(ProblemScanActivity.class).setup().get();
        waitFor(() -> SiteScreens.row(screen, "地址不详") != null);
        SiteScreens.row(screen, "问题原因").findViewById(R.id.content).performClick();
        // The click on the reason row only starts the picker; it is built here from that intent.
        ProblemReasonSelectActivity reasons = AppStart.open(ProblemReasonSelectActivity.class, next()).setup().get();

        // the fixed templates of the type
        reasons.findViewById(R.id.btn_diy_modle).performClick();
        waitFor(() -> SiteScreens.row(reasons, "1.收件地址不详，已联系（联系人）改送（新地址）") != null);
        View template = SiteScreens.row(reasons, "1.收件地址不详，已联系（联系人）改送（新地址）");
        template.performClick();
        Intent edit = next();
        assertEquals(ProblemPartEditActivity.class.getName(), edit.getComponent().getClassName());
        ProblemPartEditActivity part = AppStart.open(ProblemPartEditActivity.class, edit).setup().get();
        // The template "1.收件地址不详，已联系（联系人）改送（新地址）" has two bracketed placeholders, and the part
        // editor gives one EditText to each, hence 2.
        List<EditText> inputs = edits(part.findViewById(R.id.ll), new ArrayList<EditText>());
        assertEquals(2, inputs.size());

        // every bracket must be filled in
        inputs.get(0).setText("李娜");
        // With only the first blank filled, save must show the toast and leave the screen open.
        part.findViewById(R.id.button_save).performClick();
        assertEquals("待编辑内容不可为空", toast());
        assertTrue(!part.isFinishing());

        inputs.get(1).setText("南京路1号");
        part.findViewById(R.id.button_save).performClick();
        // A complete save finishes the editor and the picker under it together, returning straight
        // to the scan screen.
        assertTrue(part.isFinishing());
        assertTrue(reasons.isFinishing());
        // The reason in the router bundle under "problemcommon" drops the leading "1." and puts
        // each typed value in ASCII brackets in place of its placeholder: （联系人） becomes (李娜),
        // （新地址） becomes (南京路1号).
        assertEquals("收件地址不详，已联系(李娜)改送(南京路1号)", ZRouter.getInstance().getBundle().get("problemcommon"));

        // the next time it stands among the clerk's saved templates
        SiteScreens.row(screen, "问题原因").findViewById(R.id.content).performClick();
        ProblemReasonSelectActivity again = AppStart.open(ProblemReasonSelectActivity.class, next()).setup().get();
        again.findViewById(R.id.btn_diy_modle).performClick();
        // On the next visit the filled text appears numbered "1.", showing it was saved as one of
        // the clerk's own templates.
        waitFor(() -> SiteScreens.row(again, "1.收件地址不详，已联系(李娜)改送(南京路1号)") != null);
        assertTrue(SiteScreens.row(again, "1.收件地址不详，已联系(李娜)改送(南京路1号)") != null);
    }

    /** On a screen of density 2 the reason's box keeps its minimum height of 200 pixels. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void theReasonBoxKeepsItsMinimumHeight() {
        // Only the layout is inflated, with no parent and no activity, so the check depends on the
        // layout and the xhdpi qualifier alone.
        View reason = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.activity_problem_diy_edit, null);
        assertEquals(200, ((EditText) reason.findViewById(R.id.etContent)).getMinHeight());
    }

    @Test
    public void writesTheReasonOfATypeTheClerkFillsIn() throws Exception {
        ActivityController<ProblemScanActivity> controller = AppStart.open(ProblemScanActivity.class).setup();
        ProblemScanActivity screen = controller.get();
        waitFor(() -> SiteScreens.row(screen, "问题类型") != null);
        SiteScreens.row(screen, "问题类型").findViewById(R.id.content).performClick();
        // The dialog must also be showing, so an older dialog still recorded as the latest does
        // not count.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The entry is found by its label because the list comes from downloaded data; the last
        // match wins, and which stays -1 if nothing matches.
        int which = -1;
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            if ("客户要求改地址".equals(String.valueOf(types.getAdapter().getItem(i)))) {
                which = i;
            }
        }
        shadowOf(types).performItemClick(which);

        // the type has no phrases: its reasons open on the clerk's own, with 编辑
        ProblemReasonSelectActivity reasons = AppStart.open(ProblemReasonSelectActivity.class, next()).setup().get();
        // For a type with no phrases the picker opens on the clerk's own reasons and shows the
        // edit button.
        assertEquals(View.VISIBLE, reasons.findViewById(R.id.btn_edit).getVisibility());
        reasons.findViewById(R.id.btn_edit).performClick();
        Intent edit = next();
        assertEquals(ProblemDiyEditActivity.class.getName(), edit.getComponent().getClassName());
        ProblemDiyEditActivity diy = AppStart.open(ProblemDiyEditActivity.class, edit).setup().get();
        // Saving before any text is typed must be refused with "原因不能为空".
        diy.findViewById(R.id.btn_save).performClick();
        assertEquals("原因不能为空", toast());
        // edits() returns et_reason itself if it is an EditText, or the first EditText inside it,
        // so this line works with either layout.
        edits(diy.findViewById(R.id.et_reason), new ArrayList<EditText>()).get(0).setText("客户来电改送公司前台");
        diy.findViewById(R.id.btn_save).performClick();
        assertTrue(diy.isFinishing());

        // Pausing and resuming the scan screen makes it show the reason chosen while the editors
        // were on top.
        controller.pause().resume();
        waitFor(() -> SiteScreens.row(screen, "客户来电改送公司前台") != null);
        assertTrue(SiteScreens.row(screen, "客户来电改送公司前台") != null);
    }
}
