/*
 * Fragment that checks an account with a captcha image and a sent code, in one of two modes given
 * at construction. Mode 1 takes the account from the account field. Mode 2 uses the session's
 * stored account, shows it masked and read-only, and relabels submit as next. VerifyClickListener
 * sends clicks to requestCode, submitVerify and refreshCaptcha. Each validates input, then
 * dispatches a numbered request through requestHelper, and one VerifyRequestCallback answers every
 * request.
 */
package com.example.examda.module.own.newActivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.synono.library.methods.networking.RequestCallback;
import com.synono.library.methods.networking.RequestDispatcher;
import com.synono.library.methods.validate.AppCheck;
import com.synono.library.view.animation.AnimationButton;
import com.example.examda.R;
import com.example.examda.activity.BaseFragment;
import com.example.examda.api.RequestFactory;
import com.example.examda.module.own.util.CodeCountDown;
import com.example.examda.session.UserSession;
import com.example.examda.view.ToastUtil;
import com.example.examda.view.dialog.LoadingDialog;

/**验证身份 */
@SuppressLint({ "InflateParams", "ValidFragment" })
public class VerifyCodeFragment extends BaseFragment{
	private ProgressBar progressBar;
	private View.OnClickListener clickListener = new VerifyClickListener(this);
	RequestDispatcher requestHelper;
	private ImageView  captchaImage;
	private AnimationButton sendCodeButton;
	CodeCountDown countDownTimer;
	// Values other than 1 and 2 leave validateAccount with a null account, which fails as empty.
	int mode;	
	VerifyCallback callback;
	EditText accountField, codeField, captchaField;
	LoadingDialog loadingDialog;
	
	public VerifyCodeFragment(int mode) {
		this.mode = mode;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.o04_verify_identity_code, null);
		initViews(contentView); // 初始化控件
		return contentView;
	}

	@Override
	protected void onInitData() {

	}

	public void setCallback(VerifyCallback callback) {
		this.callback = callback;
	}

	/** 初始化控件 */
	private void initViews(View content) {
		// The dispatcher is created here, so requestCode and submitVerify work only after the view
		// has been created.
		requestHelper = new RequestDispatcher();
		accountField = content.findViewById(R.id.verify_edit_account);
		codeField = content.findViewById(R.id.verify_edit_code);
		progressBar = content.findViewById(R.id.pb_captcha);
		sendCodeButton = content.findViewById(R.id.verify_btn_send_code);
		sendCodeButton.setOnClickListener(clickListener);
		AnimationButton submitButton = content.findViewById(R.id.verify_btn_submit);
		submitButton.setOnClickListener(clickListener);
		captchaField = content.findViewById(R.id.et_validate_code);
		captchaImage = content.findViewById(R.id.iv_validate_cache);
		captchaImage.setOnClickListener(clickListener);	
		countDownTimer = new CodeCountDown(getActivity(), sendCodeButton, 60);
		// 模式2：使用已保存的账号，并隐藏中间四位
		if (mode == 2) {
			submitButton.setText(getString(R.string.btn_text_next));
			String account = UserSession.getInstance(getActivity())
					.getUserInfo().getAccount();
			// Keeps the first three characters and everything from index 7, putting four stars in
			// place of characters 3 to 6: 12345678901 becomes 123****8901. The account needs at
			// least 7 characters or substring throws.
			StringBuffer maskedAccount = new StringBuffer().append(account.substring(0, 3)).
					append("****").append(account.substring(7));
			accountField.setText(maskedAccount);
			accountField.setEnabled(false);
		}
		content.findViewById(R.id.view_container).setOnClickListener(
				new ContainerClickListener(this, content));
		// Clears captchaField and loads a fresh image into captchaImage once all views are bound.
		refreshCaptcha();
	}
	
	/** 提交验证码 */
	final void submitVerify() {
		// Checks run in order: account, then captchaField, then the code field. The first failure
		// shows a toast and nothing is sent.
		if (validateAccount()) {
			if (TextUtils.isEmpty(captchaField.getText().toString().trim())) {
				ToastUtil.show(getActivity(), getString(R.string.name_is_null));
			} else if (TextUtils.isEmpty(codeField.getText().toString().trim())) {
				ToastUtil.show(getActivity(),R.string.code_is_null);
			} else {
				// Mode 1 dispatches request 2 and mode 2 request 3; any other mode sends nothing
				// even after all checks pass.
				switch (mode) {
				case 1:
					requestHelper.dispatch(2,
							responseHandler);
					break;
				case 2:
					requestHelper.dispatch(3,
							responseHandler); 
					break;
				}
			}
		}
	}

	// One handler, built from this fragment, serves the code request and both submit requests.
	private RequestCallback responseHandler = new VerifyRequestCallback(
			this);

	/** 刷新验证码 */
	final void refreshCaptcha() {
		// Clearing the typed captcha first keeps an answer for the old image from being sent with
		// the new one.
		captchaField.setText("");
		new RequestFactory().loadCaptcha(getActivity(),
				captchaImage, progressBar, null);
	}

	public void stopCountDown() {
		// The null check lets this run before initViews has created the timer.
		if (countDownTimer != null)
			countDownTimer.stop();
	}
	
	/** 请求验证码 **/
	final void requestCode() {
		// Every failed check clears captchaField and reloads the image before the user can try again.
		if (validateAccount()) {
			if (TextUtils.isEmpty(captchaField.getText().toString().trim())) {
				ToastUtil.show(getActivity(), getString(R.string.name_is_null));
				refreshCaptcha();
			} else {
				// The code field is not checked here, only in submitVerify.
				requestHelper.dispatch(1,
						responseHandler);
			}
		} else {
			refreshCaptcha();
		}
	}

	/** 验证账号（手机号或邮箱） **/
	private boolean validateAccount() {
		String account = null;
		// Mode 2 checks the stored session account, because accountField then holds only the
		// masked text.
		switch (mode) {
		case 1:
			account = accountField.getText().toString().trim();
			break;
		case 2:
			account = UserSession.getInstance(getActivity())
					.getUserInfo().getAccount();
			break;
		}
		boolean valid = true;
		// The account passes if AppCheck accepts it as either a phone number or an email address;
		// only the first failing check shows its toast.
		if (TextUtils.isEmpty(account)) {
			ToastUtil.show(getActivity(), R.string.account_not_null);
			valid = false;
		} else if (!new AppCheck().isPhoneNumber(account)
				&& !new AppCheck()
						.isEmailAddress(account)) {
			ToastUtil.show(getActivity(),getString(R.string.phone_check_prompt));
			valid = false;
		}
		return valid;
	}
}
