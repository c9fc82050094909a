/*
 * Maps each check type to a fresh checker instance and runs it, and defines the result holder
 * every check returns plus a dialog listener interface.
 */
package com.brivitro.pdaunity.component.upload.check;

public class PostCheckManager {

    /**
     * The caller chooses P and R, and they must match the post and result types of the checker
     * bound to the type; the casts are unchecked, so a mismatch surfaces only when the result is
     * used.
     */
    public static <P, R> Result<P, R> check(PostCheckType type, P post) {

        CheckInterface<P, R> checker = null;

        switch (type) {
            case SITE_OWE_CHECK:
                checker = (CheckInterface<P, R>) new SiteOweCheck();
                break;

            case USER_OWE_CHECK:
                checker = (CheckInterface<P, R>) new UserOweCheck();
                break;

            case OWE_INFO_CHECK:
                checker = (CheckInterface<P, R>) new OweInfoCheck();
                break;

        }

        if (checker == null) {
            throw new IllegalArgumentException("当前 PostCheckType 未绑定实现");
        }

        return checker.check(type, post);
    }


    public static final class Result<P, R> {

        public PostCheckType type;

        public P post;

        public R result;

        public boolean success;

        public Result(PostCheckType type, P post, R result, boolean success) {
            this.type = type;
            this.post = post;
            this.result = result;
            this.success = success;
        }

    }

    public interface OnDialogListener {
        void show();

        void dismiss();

        void negativeClick();

        void positiveClick();

    }
}
