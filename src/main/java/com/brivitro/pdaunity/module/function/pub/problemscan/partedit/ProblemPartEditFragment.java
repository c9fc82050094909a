/*
 * Turns a reason sentence from the router bundle into a form: text outside ASCII brackets becomes
 * plain labels and each bracketed part becomes an input row. initView parses the text with
 * getIndex, getIndexList and getItemResultList, adds the rows to the layout in list order, then
 * attaches date, frequency or address pickers for type codes A16, A9, A2 and A12. itemResultList
 * is the shared state: the picker setup maps layout child positions to its indexes, and save walks
 * it in the same order to rebuild the sentence. save validates each row, rejects duplicate
 * templates, inserts or overwrites a per-user template, passes the result back through the bundle
 * and closes this screen and the reason selection screen.
 */
package com.brivitro.pdaunity.module.function.pub.problemscan.partedit;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.pdaunity.base.fragment.MvpFragment;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.problemtemplate.ProblemTemplateTable;
import com.brivitro.pdaunity.component.db.manager.problemtemplate.TProblemTemplate;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.widget.picker.AddressPicker;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.utils.ActivityManager;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.pdaunity.component.utils.TimeSelectUtils;
import com.brivitro.pdaunity.module.function.pub.R;
import com.brivitro.pdaunity.module.function.pub.problemscan.editview.FJEditTextCount;
import com.brivitro.pdaunity.module.function.pub.problemscan.select.ProblemReasonSelectActivity;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProblemPartEditFragment extends MvpFragment {
    private String typeCode;
    private String resonCommon;
    private Button mBtnSave;

    private List<ItemResult> itemResultList = new ArrayList<>();
    private List<AnswerRange> indexList;
    private boolean isNeedimage;

    /**
     * Choices offered by the frequency dialog; the picked string is written into the row's
     * TextView as is.
     */
    final String[] mBatchCodes = {"1", "2", "3", "4", "5"};

    public static final String A16 = "A16";
    public static final String A9 = "A9";
    public static final String A2 = "A2";
    public static final String A12 = "A12";
    public static final String PROVINCE_CITY_DISTRICT_HINT = "请点击选择省市区";
    public static final String PROVINCE_CITY_DISTRICT = "省市区";
    public static final String DETAIL_ADDRESS = "地址";

    /**
     * True only for A2 or A12 rows whose hint contains 省市区 or 地址; such rows become edit fields
     * with the address line visible. The hint must be non-null.
     */
    private boolean isNeedAddressPicker(String typeCode, String hint) {
        return isNeedAddressPickerForA2(typeCode, hint) || isNeedAddressPickerForA12(typeCode, hint);
    }

    private boolean isNeedAddressPickerForA2(String typeCode, String hint) {
        return A2.equals(typeCode) && (hint.contains(PROVINCE_CITY_DISTRICT) || hint.contains(DETAIL_ADDRESS));
    }

    private boolean isNeedAddressPickerForA12(String typeCode, String hint) {
        return A12.equals(typeCode) && (hint.contains(PROVINCE_CITY_DISTRICT) || hint.contains(DETAIL_ADDRESS));
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_problem_partedit;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        resonCommon = (String) ZRouter.getInstance().getBundle().get("problemcommon");
        typeCode = (String) ZRouter.getInstance().getBundle().get("problemtypecode");
        // The cast to boolean unboxes, so the bundle must hold isneedimage or this line throws.
        isNeedimage = (boolean) ZRouter.getInstance().getBundle().get("isneedimage");
        ZRouter.getInstance().with("isneedimage", isNeedimage);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll);
        mBtnSave = (Button) findViewById(R.id.button_save);

        // Full-width brackets become ASCII ones because getIndex only searches for ASCII ( and ).
        // The normalized text is also what save stores as content and uses to look up existing
        // templates.
        resonCommon = resonCommon.replace("（", "(");
        resonCommon = resonCommon.replace("）", ")");
        indexList = getIndexList(resonCommon);
        itemResultList = getItemResultList(indexList, resonCommon);

        // The picker setup below depends on layout child i being the view of itemResultList entry
        // i.
        for (int i = 0; i < itemResultList.size(); i++) {
            linearLayout.addView(itemResultList.get(i).view);
        }

        // Must run after the rows are added, since it finds their views by child index.
        dueA16AndA9AndA2AndA12(linearLayout);

        setSaveListener();
    }

    private void setSaveListener() {
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "问题原因部分编辑保存-下"));
            }
        });
    }

    /**
     * Rebuilds the sentence from itemResultList in order: fixed labels are appended as shown and
     * editable rows are wrapped in brackets. For labels a and c with answers x and y, the result
     * is a(x)c(y), the same shape as the parsed source. A failing row shows a toast and returns
     * before anything is stored.
     */
    void save() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < itemResultList.size(); i++) {
            View view = itemResultList.get(i).view;
            // FJEditTextCount is checked before TextView, so edit rows never reach the TextView
            // rules below.
            if (view instanceof FJEditTextCount) {
                FJEditTextCount editTextCount = (FJEditTextCount) view;
                String editText = editTextCount.getEditText().trim();
                // With the address line hidden, the row is plain text input. With it shown, the
                // picked address goes in front of the typed text: address P and text D give (PD).
                if (editTextCount.isTextViewGone()) {
                    if (TextUtils.isEmpty(editText)) {
                        showToast("待编辑内容不可为空");
                        return;
                    }
                    sb.append("(");
                    sb.append(editText);
                    sb.append(")");
                } else {
                    String textAddress = editTextCount.getTextAddress();
                    // The picker placeholder counts as no address, so only the typed text is kept;
                    // the typed part is still required.
                    if (textAddress.equals(PROVINCE_CITY_DISTRICT_HINT)) {
                        textAddress = "";
                    }
                    if (TextUtils.isEmpty(editText)) {
                        showToast("待编辑内容不可为空");
                        return;
                    }
                    sb.append("(");
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(textAddress);
                    buffer.append(editText);
                    sb.append(buffer.toString());
                    sb.append(")");
                }
            } else if (view instanceof TextView) {
                String textViewText = ((TextView) view).getText().toString().trim();
                // Passes unless the item is editable, the type is A16 or A9 and the text still
                // contains 日期 or 时间. A picked date such as year-month-day digits contains neither word.
                if (!itemResultList.get(i).isNeedEdit || !A16.equals(typeCode) && !A9.equals(typeCode) || !(textViewText.contains("日期") || textViewText.contains("时间"))) {
                } else {
                    showToast("请选择具体日期");
                    return;
                }
                // A9 frequency rows still showing their hint have not been picked from the dialog.
                if (A9.equals(typeCode)) {
                    if ("请选择投递频次".equals(textViewText) || "填写派送频次".equals(textViewText)) {
                        showToast("请选择投递频次");
                        return;
                    }
                }
                // Address TextView rows still holding the picker prompt are rejected.
                if (A2.equals(typeCode) || A12.equals(typeCode)) {
                    if (textViewText.contains(PROVINCE_CITY_DISTRICT_HINT)) {
                        showToast(PROVINCE_CITY_DISTRICT_HINT);
                        return;
                    }
                }
                // Only editable rows get brackets, so fixed labels stay outside and the stored
                // template keeps the bracket structure of the source sentence.
                if (itemResultList.get(i).isNeedEdit) {
                    sb.append("(");
                    sb.append(textViewText);
                    sb.append(")");
                } else {
                    sb.append(textViewText);
                }
            }
        }

        String template = sb.toString();
        Token tokenModel = TinySet.get(Token.class);
        String userCode = tokenModel.u_company_code + "." + tokenModel.u_code;
        // Templates are looked up by type code, normalized sentence and company.user code; an
        // exact text match stops the save with a toast.
        List<TProblemTemplate> templateList = DatabaseManager.get(ProblemTemplateTable.class).findAllPartTemplateByCode(typeCode, resonCommon, userCode);
        if (templateList != null && !templateList.isEmpty()) {
            int size = templateList.size();
            for (TProblemTemplate tProblemTemplate : templateList) {
                if (template.equals(tProblemTemplate.getTemplate())) {
                    showToast("该模板已存在");
                    return;
                }
            }
            // At 10 or more stored templates, the first one returned is overwritten instead of
            // adding another, so the list does not grow further; below 10 a new row is inserted.
            if (size >= 10) {
                updateTemplate(template, userCode, templateList);
            } else {
                insertTemplate(template, userCode);
            }
        } else {
            insertTemplate(template, userCode);
        }

        // The finished sentence replaces problemcommon in the shared bundle, then the reason
        // selection screen and this activity are closed.
        ZRouter.getInstance().getBundle().put("problemcommon", template);
        ActivityManager.getInstance().finishByClass(ProblemReasonSelectActivity.class);
        getActivity().finish();
    }

    /**
     * Reuses the first entry of the looked-up list and rewrites its fields with the current
     * values. needImage is only ever set to 1 here, so an entry that already had it keeps it.
     */
    private void updateTemplate(String template, String userCode, List<TProblemTemplate> templateList) {
        TProblemTemplate tProblemTemplate = templateList.get(0);
        tProblemTemplate.setSaveTime(TimeManager.getInstance().getTime());
        tProblemTemplate.setContent(resonCommon);
        tProblemTemplate.setTemplate(template);
        tProblemTemplate.setCode(typeCode);
        tProblemTemplate.setUserCode(userCode);
        if (isNeedimage) {
            tProblemTemplate.setNeedImage(1);
        }
        DatabaseManager.get(ProblemTemplateTable.class).update(tProblemTemplate);
    }

    /**
     * Same field values as updateTemplate, written to a new row.
     */
    private void insertTemplate(String template, String userCode) {
        TProblemTemplate tProblemTemplate2 = new TProblemTemplate();
        tProblemTemplate2.setSaveTime(TimeManager.getInstance().getTime());
        tProblemTemplate2.setContent(resonCommon);
        tProblemTemplate2.setTemplate(template);
        tProblemTemplate2.setCode(typeCode);
        tProblemTemplate2.setUserCode(userCode);
        if (isNeedimage) {
            tProblemTemplate2.setNeedImage(1);
        }
        DatabaseManager.get(ProblemTemplateTable.class).insert(tProblemTemplate2);
    }

    /**
     * Only these four type codes get click handlers; other codes keep plain edit rows.
     */
    private void dueA16AndA9AndA2AndA12(LinearLayout linearLayout) {
        if (A16.equals(typeCode) || A9.equals(typeCode)) {
            setListenerForA16AndA9(linearLayout);
        } else if (A2.equals(typeCode) || A12.equals(typeCode)) {
            setListenerForA2AndA12(linearLayout);
        }
    }

    private void setListenerForA2AndA12(LinearLayout linearLayout) {
        for (int i = 0; i < itemResultList.size(); i++) {
            // Child i is taken to be the view of itemResultList entry i. Only address rows get a
            // listener, and tapping the address line opens the picker for that row.
            View view = linearLayout.getChildAt(i);
            final String hint = itemResultList.get(i).hint;
            if (view instanceof FJEditTextCount) {
                final FJEditTextCount fjEditTextCount = (FJEditTextCount) view;
                if (hint.contains(PROVINCE_CITY_DISTRICT) || hint.contains(DETAIL_ADDRESS)) {
                    fjEditTextCount.setOnTextViewClickListener(new FJEditTextCount.OnTextViewClickListener() {
                        @Override
                        public void onTextViewClick() {
                            showAddressPicker(fjEditTextCount);
                        }
                    });
                }
            }
        }
    }

    /**
     * The province, city and area names are joined with no separator and written to the row's
     * address line. This replaces the placeholder, so save keeps them.
     */
    private void showAddressPicker(final FJEditTextCount fjEditTextCount) {
        AddressPicker picker = new AddressPicker();
        picker.setOnAddressListener(new AddressPicker.OnAddressListener() {
            @Override
            public void select(AddressPicker.Area province, AddressPicker.Area city, AddressPicker.Area area) {
                XLog.d(TAG, province.name + " " + city.name + " " + area.name);
                StringBuffer sb = new StringBuffer();
                sb.append(province.name);
                sb.append(city.name);
                sb.append(area.name);
                fjEditTextCount.setTextAddress(sb.toString());
            }
        });
        picker.show(getContext());
    }

    /**
     * Date hints (注明派送日期, or containing 具体日期 or 具体时间) open the date picker. For A9 the two
     * frequency hints open the dialog instead. These are the same hints getItemResultList used to
     * build these rows as TextViews.
     */
    private void setListenerForA16AndA9(LinearLayout linearLayout) {
        for (int i = 0; i < itemResultList.size(); i++) {
            View view = linearLayout.getChildAt(i);
            final String itemReslut = itemResultList.get(i).hint;
            if (view instanceof TextView) {
                final TextView tv = (TextView) view;
                if ("注明派送日期".equals(itemReslut) || itemReslut.contains("具体日期") || itemReslut.contains("具体时间")) {
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showSelectTime(tv);
                        }
                    });
                } else if (A9.equals(typeCode)) {
                    if ("请选择投递频次".equals(itemReslut) || "填写派送频次".equals(itemReslut)) {
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showPinCiDialog(tv);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Cancel leaves the hint text in place, which save then rejects.
     */
    private void showPinCiDialog(final TextView textView) {
        new AlertDialog.Builder(getContext())
                .setItems(mBatchCodes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String selectpoint = mBatchCodes[which];
                        textView.setText(selectpoint);
                    }
                })
                .setTitle("请选择投递频次")
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Builds year-month-day without zero padding and compares its midnight timestamp with the
     * earliest allowed day. That day is today for A9, and for A16 the day from getDayStartTime(1),
     * which matches the not-earlier-than-tomorrow message. A date that is too early only shows a
     * toast and leaves the hint text, which save still rejects.
     */
    private void showSelectTime(final TextView tv) {
        TimeSelectUtils.showYYYYMMDD(getContext(), new TimeSelectUtils.Callback() {
            @Override
            public void onChange(int year, int month, int day, int hour, int minute) {
                long startTime = DateUtils.getTodayStartTime();
                if (A16.equals(typeCode)) {
                    startTime = DateUtils.getDayStartTime(1);
                }
                String dateTime = year + "-" + month + "-" + day + "";
                long currentTime = DateUtils.toSimpleTimeStamp(dateTime + " 00:00:00");
                if (currentTime < startTime) {
                    if (A16.equals(typeCode)) {
                        showToast("所选时间不可早于明天");
                    } else if (A9.equals(typeCode)) {
                        showToast("所选时间不可早于今天");
                    }
                    return;
                }

                tv.setText(dateTime);
            }
        });
    }

    /**
     * Pairs the i-th ( with the i-th ), so brackets must not nest. For a(b)c(d), the starts are
     * 1,5 and the ends 3,7, giving ranges 2..3 with answer b and 6..7 with answer d. If there are
     * fewer ) than (, the failing lookup is caught and the ranges built so far are returned.
     */
    public List<AnswerRange> getIndexList(String reson) {
        List<AnswerRange> answerRanges = new ArrayList<>();
        try {
            List<Integer> indexListStart = getIndex(reson, "(");
            List<Integer> indexListEnd = getIndex(reson, ")");

            for (int i = 0; i < indexListStart.size(); i++) {
                int start = indexListStart.get(i);
                int end = indexListEnd.get(i);
                AnswerRange answerRange = new AnswerRange(start + 1, end, reson.substring(start + 1, end).trim());
                answerRanges.add(answerRange);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return answerRanges;
    }

    /**
     * Finds each position of word in the original string by cutting off every match and adding up
     * the consumed lengths. For a(b)c(d) with (, the first cut a( sets startIndex 2 and adds 1;
     * the next cut b)c( sets startIndex 6 and adds 5.
     */
    public List<Integer> getIndex(String input, String word) {
        List<Integer> ints = new ArrayList<>();
        int startIndex = 0;
        int tempIndex = 0;
        while (input.indexOf(word) != -1) {
            tempIndex = input.indexOf(word);
            String temp = input.substring(0, tempIndex + word.length());
            startIndex = startIndex + temp.length();
            ints.add(startIndex - word.length());
            input = input.substring(input.indexOf(word) + word.length());
        }
        return ints;
    }

    /**
     * Produces 2n+1 rows for n ranges, and needs at least one range. For a(b)c(d) the rows are
     * label a, input b, label c, input d and an empty label. Every row's name is bottomText except
     * the last, which gets topText.
     */
    public List<ItemResult> getItemResultList(List<AnswerRange> answerRanges, String reson) {
        List<ItemResult> itemResultList = new ArrayList<>();

        // bottomText runs up to and including the first (, and topText runs from the last ) on;
        // setText strips the brackets for display.
        String bottomText = reson.substring(0, answerRanges.get(0).start);
        String topText = reson.substring(answerRanges.get(answerRanges.size() - 1).end);

        TextView tvTopText = new TextView(getActivity());
        setText(bottomText, tvTopText);

        TextView tvBottomText = new TextView(getActivity());
        setText(topText, tvBottomText);

        itemResultList.add(new ItemResult(bottomText, "", tvTopText, false));
        for (int i = 0; i < answerRanges.size(); i++) {
            String hint = answerRanges.get(i).answer;
            // The row kind is chosen by type code and hint. Date and frequency hints become
            // tappable TextViews, address hints become edit fields with the address line visible,
            // and anything else becomes an edit field with that line gone.
            if ((A16.equals(typeCode) || A9.equals(typeCode))
                    && ("注明派送日期".equals(hint) || hint.contains("具体日期") || hint.contains("具体时间"))) {
                addTextViewForA16OrA9(itemResultList, bottomText, hint);
            } else if (A9.equals(typeCode) && ("请选择投递频次".equals(hint) || "填写派送频次".equals(hint))) {
                addTextViewForA16OrA9(itemResultList, bottomText, hint);
            } else if (isNeedAddressPicker(typeCode, hint)) {
                addEditTextView(answerRanges, itemResultList, bottomText, i, hint, View.VISIBLE, PROVINCE_CITY_DISTRICT_HINT);
            } else {
                addEditTextView(answerRanges, itemResultList, bottomText, i, hint, View.GONE, "");
            }

            if (i < answerRanges.size() - 1) {
                TextView tvBottomText3 = new TextView(getActivity());
                // Text from this range's ) to just inside the next (. For a(b)c(d) this is )c(,
                // which setText shows as c.
                String text3 = reson.substring(answerRanges.get(i).end, answerRanges.get(i + 1).start);
                setText(text3, tvBottomText3);

                itemResultList.add(new ItemResult(bottomText, "", tvBottomText3, false));
            }
        }
        itemResultList.add(new ItemResult(topText, "", tvBottomText, false));

        return itemResultList;
    }

    /**
     * The hint becomes the field hint and input is capped at 100 characters. visibility and
     * addressHint set the address line that save later reads through isTextViewGone and
     * getTextAddress.
     */
    private void addEditTextView(List<AnswerRange> answerRanges, List<ItemResult> itemResultList, String bottomText, int i, String hint, int visibility, String addressHint) {
        FJEditTextCount fjEditTextCount1 = new FJEditTextCount(getActivity());
        fjEditTextCount1.setTextViewVisibile(visibility);
        fjEditTextCount1.setTextAddress(addressHint);
        fjEditTextCount1.setEtMinHeight(40);
        fjEditTextCount1.setEtTextSize(16);
        fjEditTextCount1.setEtMaxLength(100);
        fjEditTextCount1.setEtType(EditorInfo.TYPE_CLASS_TEXT);
        fjEditTextCount1.setEtHint(answerRanges.get(i).answer);
        fjEditTextCount1.setEtBackgroundResource(R.drawable.large_edit_bg);

        itemResultList.add(new ItemResult(bottomText, hint, fjEditTextCount1, true));
    }

    private void addAddressPickerView(List<ItemResult> itemResultList, String bottomText, String hint) {
        addTextView(itemResultList, bottomText, hint);
    }

    /**
     * Strips every ASCII bracket, so labels never show the brackets of the neighbouring answers.
     */
    private void setText(String str, TextView tv) {
        tv.setTextSize(16);
        tv.setText(str.replace("(", "").replace(")", ""));
    }

    private void addTextViewForA16OrA9(List<ItemResult> itemResultList, String bottomText, String hint) {
        addTextView(itemResultList, bottomText, hint);
    }

    /**
     * The row starts out showing its hint in blue, which is how save can tell that nothing has
     * been picked yet.
     */
    private void addTextView(List<ItemResult> itemResultList, String bottomText, String hint) {
        TextView tv4 = new TextView(getActivity());
        tv4.setTextSize(16);
        tv4.setPadding(20, 20, 20, 20);
        tv4.setText(hint);
        tv4.setTextColor(Color.BLUE);
        itemResultList.add(new ItemResult(bottomText, hint, tv4, true));
    }
}
