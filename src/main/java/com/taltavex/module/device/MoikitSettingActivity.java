/*
 * Lets the user edit a cup's nickname. initData fills the field with the Intent's nickname. The
 * update button sends the trimmed, non-empty text back as the RESULT_OK extra nick_name and
 * closes, and MoikitCupActivity reads it in onActivityResult.
 */
package com.taltavex.module.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.main.BaseActivity;
import com.taltavex.utils.ToastUtils;

public class MoikitSettingActivity extends BaseActivity {

	@Bind(R.id.et_device_update_nick)
	EditText et_device_update_nick;
	
	private String nickName;
	private String pendingNick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_device);
	}

	@Override
	public void initData() {
		nickName = getIntent().getStringExtra("nick_name");
        setTitle("麦开智能杯设置");
        et_device_update_nick.setText(nickName);
	}

	@Override
	public void initNetData() {

	}

	@OnClick(R.id.btn_device_update)
	public void onClickUpdate() {
		String input = et_device_update_nick.getText().toString().trim();
		// Blank or whitespace-only input only shows a toast; the screen stays open and no result
		// is set.
		if (TextUtils.isEmpty(input)) {
			ToastUtils.showToast(this, "昵称不能为空");
		} else {
			saveNickAndFinish(input);
		}
	}
	
	private void saveNickAndFinish(String nick) {
        ToastUtils.showToast(this, "修改成功");
		Intent intent = new Intent();
		intent.putExtra("nick_name", nick);
		setResult(Activity.RESULT_OK, intent);
		finish();
    }

}
