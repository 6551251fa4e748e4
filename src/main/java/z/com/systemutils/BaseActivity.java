/*
 * Installs a shared layout holding a title bar and a content slot, keeps itself in
 * InitMainApplication's list of open activities while alive, and records itself as the running
 * context. Subclasses then call setContent to place their page in the slot and setBaseInfo to fill
 * the bar.
 */
package z.com.systemutils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import z.com.dravevel.sample.zskuangjia.R;

/**
 * 带标题栏的基础Activity：setContent把页面放在标题栏下面
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_base_activity);
		// Stays in the list until onDestroy, so PhoneUtils.closeApp can finish it.
		InitMainApplication.allACTIVITY.add(this);
		InitMainApplication.RUNNINGContext = this;
	}

	@Override
	protected void onDestroy() {
		InitMainApplication.allACTIVITY.remove(this);
		super.onDestroy();
	}

	public void setContent(int layoutId) {
		getLayoutInflater().inflate(layoutId, (ViewGroup) findViewById(R.id.z_base_content));
	}

	/**
	 * 设置标题栏：标题、是否显示返回、右侧按钮文字及其点击事件
	 */
	public void setBaseInfo(String title, boolean showBack, String rightText, View.OnClickListener listener) {
		// A zero colour leaves the layout's own bar background.
		if (PhoneUtils.titleColor != 0) {
			findViewById(R.id.z_title_bar).setBackgroundColor(PhoneUtils.titleColor);
		}
		((TextView) findViewById(R.id.tv_ui_title_text)).setText(title);
		Button back = (Button) findViewById(R.id.btn_ui_title_back);
		back.setVisibility(showBack ? View.VISIBLE : View.GONE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button right = (Button) findViewById(R.id.btn_ui_title_menu_text);
		// Blank or whitespace-only text hides the right button.
		right.setVisibility(HelpUtils.isnotNull(rightText) ? View.VISIBLE : View.GONE);
		right.setText(rightText);
		right.setOnClickListener(listener);
	}
}
