/*
 * Declares post and result types for a label check whose check() returns null for every post
 * without evaluating it; Result bundles toast, popup title, body, buttons and voice-tip strings.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl.dispatch;

import com.brivitro.pdaunity.component.support.scan.check.CheckBase;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;

public class IncrementLabelCheck extends CheckBase<IncrementLabelCheck.Post, IncrementLabelCheck.Result> {
    @Override
    protected PostCheckManager.Result<Post, Result> check() {
        // 不做校验，直接返回 null
        return null;
    }

    public static final class Post {
        public String billCode;
        public int functionType;
    }

    public static final class Result {
        public String toast;
        public String popupTitle;
        public String popupContext;
        public String popupButtons;
        public String voiceTip;

        /**
         * Stores all five strings as given, with no null or empty checks, so any of them may be
         * null.
         */
        public Result(String toast, String popupTitle, String popupContext, String popupButtons, String voiceTip) {
            this.toast = toast;
            this.popupTitle = popupTitle;
            this.popupContext = popupContext;
            this.popupButtons = popupButtons;
            this.voiceTip = voiceTip;
        }
    }
}
