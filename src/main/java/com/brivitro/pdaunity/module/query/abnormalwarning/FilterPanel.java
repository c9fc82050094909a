/*
 * Runs a bottom filter panel inside the abnormal-warning fragment, built from three alternative
 * sub-panels that share one container view. The constructor finds every widget once through the
 * fragment, and showPanel then opens one sub-panel. Each time a sub-panel is shown, its controls
 * are refilled from the AbnormalWarning settings read through TinySet. On confirm, the sub-panel
 * hides itself and passes the user's choices to the matching Callback method. Panel3 and Panel4
 * can also look up a site by code in SiteInfoTable and include the TSiteInfo they find in the
 * callback.
 */
package com.brivitro.pdaunity.module.query.abnormalwarning;

import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.brivitro.pdaunity.base.widget.CheckButton;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.SiteInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.sp.model.scan.config.abnormalwarning.AbnormalWarning;
import com.brivitro.pdaunity.component.support.widget.CompleteEditText;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.module.query.R;
import com.brivitro.tinyset.TinySet;

public class FilterPanel {
    private static final String TAG = "FilterPanel";
    /**
     * Every widget lookup goes through this fragment, so its view hierarchy must already exist
     * when the constructor runs.
     */
    private final AbnormalWarningFragment mFragment;
    /**
     * Shared outer container: every sub-panel's show makes it visible and every hide makes it
     * gone, together with the sub-panel's own view.
     */
    private View mPanel;
    private Panel2 mPanel2;
    private Panel3 mPanel3;
    private Panel4 mPanel4;
    /**
     * Receives the confirmed selections; it is called only from the confirm buttons, after the
     * sub-panel has been hidden.
     */
    private final Callback mCallback;

    /**
     * Simplest sub-panel: two independent check buttons and a confirm button, with no site lookup.
     */
    private class Panel2 {
        private View mPanelType2;
        private CheckButton mBtnType1;
        private CheckButton mBtnType2;
        private Button mBtnConfirm;

        /**
         * Must run before show or hide, because both dereference the views found here.
         */
        public void init() {
            mPanelType2 = mFragment.findViewById(R.id.panel_type_2);

            mBtnType1 = (CheckButton) mFragment.findViewById(R.id.panel_type_2_filter_type_1);
            mBtnType2 = (CheckButton) mFragment.findViewById(R.id.panel_type_2_filter_type_2);
            mBtnConfirm = (Button) mFragment.findViewById(R.id.panel_type_2_btn_confirm);
            mBtnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hiding comes first, so the panel is already gone when the callback runs; the
                    // check states are read after hide, which does not change them.
                    hide();
                    mCallback.onPanel2(mBtnType1.isChecked(), mBtnType2.isChecked());
                }
            });
        }

        /**
         * Every show overwrites the check states with the stored settings, so changes that were
         * never confirmed do not survive reopening the panel.
         */
        public void show() {
            mPanel.setVisibility(View.VISIBLE);
            mPanelType2.setVisibility(View.VISIBLE);

            AbnormalWarning cfg = TinySet.get(AbnormalWarning.class);
            mBtnType1.setChecked(cfg.panel2Type1);
            mBtnType2.setChecked(cfg.panel2Type2);
        }

        /**
         * Hides the shared container as well as this sub-panel's view, so the whole bottom area
         * disappears.
         */
        public void hide() {
            mPanel.setVisibility(View.GONE);
            mPanelType2.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a site lookup to three check buttons; the site found is kept in mLastSiteInfo and
     * reported on confirm.
     */
    private class Panel3 {
        private View mPanelType3;
        private CheckButton mBtnType1;
        private CheckButton mBtnType2;
        private CheckButton mBtnType3;
        private CompleteEditText mEdtLastSite;
        private TextView mTxtLastSiteName;
        private Button mBtnLastSiteQuery;
        private Button mBtnReset;
        private Button mBtnConfirm;
        /**
         * Site chosen by the last lookup or rebuilt from settings in show; null after reset or a
         * failed lookup, and passed unchanged to onPanel3.
         */
        private TSiteInfo mLastSiteInfo;

        public void init() {
            mPanelType3 = mFragment.findViewById(R.id.panel_type_3);

            mBtnType1 = (CheckButton) mFragment.findViewById(R.id.panel_type_3_filter_type_1);
            mBtnType2 = (CheckButton) mFragment.findViewById(R.id.panel_type_3_filter_type_2);
            mBtnType3 = (CheckButton) mFragment.findViewById(R.id.panel_type_3_filter_type_3);

            mEdtLastSite = (CompleteEditText) mFragment.findViewById(R.id.panel_type_3_edt_last_site);
            // The editor gets no keyboard action; the lookup runs instead through the
            // CompleteEditText completion listener below or through the query button.
            mEdtLastSite.setImeOptions(EditorInfo.IME_ACTION_NONE);
            // The completion listener and the query button both call the same queryLastSite, so
            // the two ways of triggering a lookup behave the same.
            mEdtLastSite.setOnCompleteListener(new CompleteEditText.OnCompleteListener() {
                @Override
                public void onComplete() {
                    queryLastSite();
                }
            });

            mTxtLastSiteName = (TextView) mFragment.findViewById(R.id.panel_type_3_txt_last_site_name);

            mBtnLastSiteQuery = (Button) mFragment.findViewById(R.id.panel_type_3_btn_last_site_query);
            mBtnLastSiteQuery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    queryLastSite();
                }
            });

            mBtnReset = (Button) mFragment.findViewById(R.id.panel_type_3_btn_reset);
            // Reset only clears the widgets and the remembered site; it writes nothing back to the
            // settings, and the panel stays open.
            mBtnReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBtnType1.setChecked(false);
                    mBtnType2.setChecked(false);
                    mBtnType3.setChecked(false);
                    mEdtLastSite.setText(null);
                    mTxtLastSiteName.setText(null);

                    // Without this, a confirm after reset would still report the site from before
                    // the reset, even though the fields look empty.
                    mLastSiteInfo = null;
                }
            });

            mBtnConfirm = (Button) mFragment.findViewById(R.id.panel_type_3_btn_confirm);
            mBtnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                    // Reports the current check states with mLastSiteInfo, which may be null when
                    // no site has been found or restored.
                    mCallback.onPanel3(mBtnType1.isChecked(),
                            mBtnType2.isChecked(),
                            mBtnType3.isChecked(),
                            mLastSiteInfo);
                }
            });
        }

        public void show() {
            mPanel.setVisibility(View.VISIBLE);
            mPanelType3.setVisibility(View.VISIBLE);

            AbnormalWarning cfg = TinySet.get(AbnormalWarning.class);
            mBtnType1.setChecked(cfg.panel3Type1);
            mBtnType2.setChecked(cfg.panel3Type2);
            mBtnType3.setChecked(cfg.panel3Type3);

            // A TSiteInfo is rebuilt from the stored id, code and name without a database lookup.
            // If the stored code is empty, the field, the label and mLastSiteInfo keep whatever
            // earlier use of this panel left in them.
            if (TextUtils.isNotEmpty(cfg.panel3SiteInfoCode)) {
                mLastSiteInfo = new TSiteInfo();
                mLastSiteInfo.setId(cfg.panel3SiteInfoId);
                mLastSiteInfo.setCode(cfg.panel3SiteInfoCode);
                mLastSiteInfo.setName(cfg.panel3SiteInfoName);
                mEdtLastSite.setText(cfg.panel3SiteInfoCode);
                mTxtLastSiteName.setText(cfg.panel3SiteInfoName);
            }
        }

        public void hide() {
            mPanel.setVisibility(View.GONE);
            mPanelType3.setVisibility(View.GONE);
        }

        private void queryLastSite() {
            // The raw field text, possibly empty, is passed to findByCode unchanged.
            String siteCode = mEdtLastSite.getText().toString();
            // The result replaces mLastSiteInfo in every case, so a lookup that fails also drops a
            // site chosen earlier.
            mLastSiteInfo = DatabaseManager.get(SiteInfoTable.class).findByCode(siteCode);
            // On a miss the typed code and the name label are cleared and ring 16 plays. A hit
            // updates the label and plays ring 32.
            if (mLastSiteInfo == null) {
                mEdtLastSite.setText(null);
                mTxtLastSiteName.setText(null);
                RingManager.getInstance().play(RingManager.TYPE_WARNING);

            } else {
                mTxtLastSiteName.setText(mLastSiteInfo.getName());
                RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
            }
        }
    }

    /**
     * Like Panel3, with five more "classes" buttons that act as a single choice and are reported
     * as one int.
     */
    private class Panel4 {
        private View mPanelType4;
        private CheckButton mBtnType1;
        private CheckButton mBtnType2;
        private CheckButton mBtnType3;

        private CompleteEditText mEdtLastSite;
        private TextView mTxtLastSiteName;
        private Button mBtnLastSiteQuery;

        private CheckButton mBtnClasses1;
        private CheckButton mBtnClasses2;
        private CheckButton mBtnClasses3;
        private CheckButton mBtnClasses4;
        private CheckButton mBtnClasses5;

        private Button mBtnReset;
        private Button mBtnConfirm;
        /**
         * Same role as in Panel3: null until a lookup succeeds or show restores a stored site, and
         * passed as is to onPanel4.
         */
        private TSiteInfo mLastSiteInfo;

        public void init() {
            mPanelType4 = mFragment.findViewById(R.id.panel_type_4);

            mBtnType1 = (CheckButton) mFragment.findViewById(R.id.panel_type_4_filter_type_1);
            mBtnType2 = (CheckButton) mFragment.findViewById(R.id.panel_type_4_filter_type_2);
            mBtnType3 = (CheckButton) mFragment.findViewById(R.id.panel_type_4_filter_type_3);

            mEdtLastSite = (CompleteEditText) mFragment.findViewById(R.id.panel_type_4_edt_last_site);
            mEdtLastSite.setImeOptions(EditorInfo.IME_ACTION_NONE);
            mEdtLastSite.setOnCompleteListener(new CompleteEditText.OnCompleteListener() {
                @Override
                public void onComplete() {
                    queryLastSite();
                }
            });

            mTxtLastSiteName = (TextView) mFragment.findViewById(R.id.panel_type_4_txt_last_site_name);

            mBtnLastSiteQuery = (Button) mFragment.findViewById(R.id.panel_type_4_btn_last_site_query);
            mBtnLastSiteQuery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    queryLastSite();
                }
            });

            // The classes buttons behave as a single choice: checking one unchecks the others
            mBtnClasses1 = (CheckButton) mFragment.findViewById(R.id.panel_type_4_filter_classes_1);
            mBtnClasses2 = (CheckButton) mFragment.findViewById(R.id.panel_type_4_filter_classes_2);
            mBtnClasses3 = (CheckButton) mFragment.findViewById(R.id.panel_type_4_filter_classes_3);
            mBtnClasses4 = (CheckButton) mFragment.findViewById(R.id.panel_type_4_filter_classes_4);
            mBtnClasses5 = (CheckButton) mFragment.findViewById(R.id.panel_type_4_filter_classes_5);
            // Unchecking the other buttons fires their own listeners with isChecked false, and
            // those do nothing, so the cascade stops after one level. Unchecking the checked
            // button by hand leaves none checked, which confirm reports as -1.
            mBtnClasses1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mBtnClasses2.setChecked(false);
                        mBtnClasses3.setChecked(false);
                        mBtnClasses4.setChecked(false);
                        mBtnClasses5.setChecked(false);
                    }
                }
            });
            mBtnClasses2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mBtnClasses1.setChecked(false);
                        mBtnClasses3.setChecked(false);
                        mBtnClasses4.setChecked(false);
                        mBtnClasses5.setChecked(false);
                    }
                }
            });
            mBtnClasses3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mBtnClasses1.setChecked(false);
                        mBtnClasses2.setChecked(false);
                        mBtnClasses4.setChecked(false);
                        mBtnClasses5.setChecked(false);
                    }
                }
            });
            mBtnClasses4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mBtnClasses1.setChecked(false);
                        mBtnClasses2.setChecked(false);
                        mBtnClasses3.setChecked(false);
                        mBtnClasses5.setChecked(false);
                    }
                }
            });
            mBtnClasses5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mBtnClasses1.setChecked(false);
                        mBtnClasses2.setChecked(false);
                        mBtnClasses3.setChecked(false);
                        mBtnClasses4.setChecked(false);
                    }
                }
            });

            // As in Panel3, reset clears the widgets and the site but not the stored settings; the
            // classes buttons end up all unchecked.
            mBtnReset = (Button) mFragment.findViewById(R.id.panel_type_4_btn_reset);
            mBtnReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBtnType1.setChecked(false);
                    mBtnType2.setChecked(false);
                    mBtnType3.setChecked(false);
                    mEdtLastSite.setText(null);
                    mTxtLastSiteName.setText(null);

                    // These setChecked(false) calls fire the classes listeners with false only, so
                    // they have no further effect.
                    mBtnClasses1.setChecked(false);
                    mBtnClasses2.setChecked(false);
                    mBtnClasses3.setChecked(false);
                    mBtnClasses4.setChecked(false);
                    mBtnClasses5.setChecked(false);

                    mLastSiteInfo = null;
                }
            });

            mBtnConfirm = (Button) mFragment.findViewById(R.id.panel_type_4_btn_confirm);
            mBtnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();

                    // -1 when no classes button is checked
                    int classesType = -1;
                    // The first checked button in order 1 to 5 decides the value; for example,
                    // with only classes 3 checked, the first two tests fail and classesType
                    // becomes 3.
                    if (mBtnClasses1.isChecked()) {
                        classesType = 1;
                    } else if (mBtnClasses2.isChecked()) {
                        classesType = 2;
                    } else if (mBtnClasses3.isChecked()) {
                        classesType = 3;
                    } else if (mBtnClasses4.isChecked()) {
                        classesType = 4;
                    } else if (mBtnClasses5.isChecked()) {
                        classesType = 5;
                    }
                    // Sends the three type flags, the site (possibly null) and classesType in the
                    // range 1 to 5, or -1.
                    mCallback.onPanel4(mBtnType1.isChecked(),
                            mBtnType2.isChecked(),
                            mBtnType3.isChecked(),
                            mLastSiteInfo,
                            classesType);
                }
            });
        }

        /**
         * Like Panel3.show, this refills the type buttons and restores the stored site; the
         * classes buttons are then set from the stored classes type.
         */
        public void show() {
            mPanel.setVisibility(View.VISIBLE);
            mPanelType4.setVisibility(View.VISIBLE);

            AbnormalWarning cfg = TinySet.get(AbnormalWarning.class);
            mBtnType1.setChecked(cfg.panel4Type1);
            mBtnType2.setChecked(cfg.panel4Type2);
            mBtnType3.setChecked(cfg.panel4Type3);

            if (TextUtils.isNotEmpty(cfg.panel4SiteInfoCode)) {
                mLastSiteInfo = new TSiteInfo();
                mLastSiteInfo.setId(cfg.panel4SiteInfoId);
                mLastSiteInfo.setCode(cfg.panel4SiteInfoCode);
                mLastSiteInfo.setName(cfg.panel4SiteInfoName);
                mEdtLastSite.setText(cfg.panel4SiteInfoCode);
                mTxtLastSiteName.setText(cfg.panel4SiteInfoName);
            }

            // Stored values 1 to 5 check exactly that button and uncheck the rest; any other
            // value, such as -1 saved after a confirm with no choice, unchecks all five.
            switch (cfg.panel4ClassesType) {
                case 1:
                    // Checking this button first makes its listener uncheck the others; the
                    // explicit false calls that follow give the same result.
                    mBtnClasses1.setChecked(true);
                    mBtnClasses2.setChecked(false);
                    mBtnClasses3.setChecked(false);
                    mBtnClasses4.setChecked(false);
                    mBtnClasses5.setChecked(false);
                    break;

                case 2:
                    mBtnClasses1.setChecked(false);
                    mBtnClasses2.setChecked(true);
                    mBtnClasses3.setChecked(false);
                    mBtnClasses4.setChecked(false);
                    mBtnClasses5.setChecked(false);
                    break;

                case 3:
                    mBtnClasses1.setChecked(false);
                    mBtnClasses2.setChecked(false);
                    mBtnClasses3.setChecked(true);
                    mBtnClasses4.setChecked(false);
                    mBtnClasses5.setChecked(false);
                    break;

                case 4:
                    mBtnClasses1.setChecked(false);
                    mBtnClasses2.setChecked(false);
                    mBtnClasses3.setChecked(false);
                    mBtnClasses4.setChecked(true);
                    mBtnClasses5.setChecked(false);
                    break;

                case 5:
                    mBtnClasses1.setChecked(false);
                    mBtnClasses2.setChecked(false);
                    mBtnClasses3.setChecked(false);
                    mBtnClasses4.setChecked(false);
                    mBtnClasses5.setChecked(true);
                    break;

                default:
                    mBtnClasses1.setChecked(false);
                    mBtnClasses2.setChecked(false);
                    mBtnClasses3.setChecked(false);
                    mBtnClasses4.setChecked(false);
                    mBtnClasses5.setChecked(false);
                    break;
            }
        }

        public void hide() {
            mPanel.setVisibility(View.GONE);
            mPanelType4.setVisibility(View.GONE);
        }

        private void queryLastSite() {
            // Empty text is also sent to findByCode; the handling of a miss is the same as in
            // Panel3.
            String siteCode = mEdtLastSite.getText().toString();
            // Same lookup as in Panel3: a miss overwrites the earlier site with null and clears
            // the code field and the name label.
            mLastSiteInfo = DatabaseManager.get(SiteInfoTable.class).findByCode(siteCode);
            if (mLastSiteInfo == null) {
                mEdtLastSite.setText(null);
                mTxtLastSiteName.setText(null);
                RingManager.getInstance().play(RingManager.TYPE_WARNING);

            } else {
                mTxtLastSiteName.setText(mLastSiteInfo.getName());
                RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
            }
        }
    }

    /**
     * Resolves every sub-panel's views at once, so a missing id or a widget of a different type
     * fails here rather than when a panel is shown.
     */
    public FilterPanel(AbnormalWarningFragment fragment, Callback callback) {
        mFragment = fragment;
        mCallback = callback;
        init();
    }

    /**
     * The container is looked up first because every show and hide uses it; each sub-panel's init
     * touches only its own views, so their order does not matter.
     */
    private void init() {
        mPanel = mFragment.findViewById(R.id.panel_bottom);
        mPanel3 = new Panel3();
        mPanel3.init();
        mPanel2 = new Panel2();
        mPanel2.init();
        mPanel4 = new Panel4();
        mPanel4.init();
    }

    /**
     * Type numbers are one below the sub-panel class numbers: 1 opens Panel2, 2 opens Panel3 and 3
     * opens Panel4. Any other value is only logged and shows nothing.
     */
    public void showPanel(int type) {
        Log.d(TAG, "显示：" + type);

        switch (type) {
            case 1:
                mPanel2.show();
                break;
            case 2:
                mPanel3.show();
                break;
            case 3:
                mPanel4.show();
                break;
        }
    }

    /**
     * Implemented by the caller; exactly one of these methods runs per confirm click, matching the
     * sub-panel that was confirmed.
     */
    public interface Callback {

        void onPanel2(boolean type1,
                      boolean type2);

        /**
         * lastSiteInfo is null when no site has been found, restored or kept.
         */
        void onPanel3(boolean type1,
                      boolean type2,
                      boolean type3,
                      TSiteInfo lastSiteInfo);

        /**
         * classes is 1 to 5 for the checked classes button, or -1 when none is checked.
         */
        void onPanel4(boolean type1,
                      boolean type2,
                      boolean type3,
                      TSiteInfo lastSiteInfo,
                      int classes);
    }

}
