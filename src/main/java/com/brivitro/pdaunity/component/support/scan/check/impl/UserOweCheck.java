/*
 * Adapts the upload-side user-owe check to this check framework. The user code is copied into that
 * package's post and run through its PostCheckManager under USER_OWE_CHECK. The returned message
 * and force-back flag are copied out into this class's result.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl;

import com.brivitro.pdaunity.component.support.scan.check.CheckBase;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.upload.check.PostCheckType;

public class UserOweCheck extends CheckBase<UserOweCheck.Post, UserOweCheck.Result> {


	public static final class Post {
		public String userCode;
	}

	public static final class Result {
		public String msg;
		public boolean isForceBack;
		public Result(String msg, boolean isForceBack) {
			this.msg = msg;
			this.isForceBack = isForceBack;
		}
	}

	@Override
	protected PostCheckManager.Result<UserOweCheck.Post, UserOweCheck.Result> check() {
		com.brivitro.pdaunity.component.upload.check.UserOweCheck.Post toPost = new com.brivitro.pdaunity.component.upload.check.UserOweCheck.Post();
		toPost.userCode = getPost().userCode;
		// The fully qualified names are needed because the upload-side UserOweCheck and
		// PostCheckManager share simple names with this class and its imported manager.
		com.brivitro.pdaunity.component.upload.check.PostCheckManager.Result<com.brivitro.pdaunity.component.upload.check.UserOweCheck.Post, com.brivitro.pdaunity.component.upload.check.UserOweCheck.Result> toResult = com.brivitro.pdaunity.component.upload.check.PostCheckManager.check(PostCheckType.USER_OWE_CHECK,toPost);

		// A successful upload-side check becomes an alert here; an unsuccessful one becomes pass,
		// and its result is not read.
		if (toResult.success) {
			return alert(new UserOweCheck.Result(
					toResult.result.msg,
					toResult.result.isForceBack
			));
		} else {
			return pass();
		}
	}
}
