/*
 * Shows a static about screen. It loads the bluetooth_about layout, sets a fixed action-bar title
 * and writes a hard-coded description into the help TextView.
 */
package com.ixralio.bluetooth.le;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.trt.c.R;

public class AboutActivity extends Activity {
	private final static String TAG = AboutActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bluetooth_about);
		// getActionBar returns null when the theme has no action bar, so this line needs a theme
		// that provides one.
		getActionBar().setTitle("示例集团");
		getIntent().getStringExtra("testIntent");

		String help = "        示例集团成立于2014年9月，坐落于祖国特区中的特区——深圳前海，是一家以科技为驱动力的互联网公司，公司借助全新的云计算皮肤健康检测与分析系统，打造个性化美容B2B+O2O服务平台，形成示例集团独有美业大数据解决方案，致力于让大众随时随地都能享受量身定制的个性化美丽服务。\r\n" +
				"网址: https://www.company.example/";
		// findViewById finds views only after setContentView has run, so this line must stay after
		// it.
		TextView tv = (TextView)findViewById(R.id.about_text_help);
		tv.setText(help);
	}

	public void onClick(View v) {
	}
}
