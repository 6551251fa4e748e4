/*
 * Shows a centered dialog that can't be cancelled, with a looping loading animation and a text
 * that counts down once a second, then dismisses itself at zero and shows an optional toast. All
 * of its state is static, so only one countdown exists at a time. showDialog replaces any earlier
 * dialog and ticker, and hideDialog cancels both.
 */
package z.com.basic;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import z.com.dravevel.sample.zskuangjia.R;
import z.com.systemutils.HelpUtils;
import z.ui.extend.NoBGDialog;

public class ShowCountdownDialog
{

      /**
       * Seconds left, shared by every dialog; 25 is the default when showDialog gets a time of 0.
       */
      static int second = 25;
     static NoBGDialog nobg_dialog=null;
       static Handler handler = null;
     static Runnable runnable = null;

	/**
	 * 显示等待框 文本提示
	 * 
	 * @param context
	 * @param text
	 */
	public static void showDialog(Activity context,final String text,final String errorText, int time)
	{
		if(time==0){
			second = 25;
		}else{
			// With time 3, the ticks after 1 s and 2 s show "text   2" and "text   1", and the
			// third tick reaches 0 and dismisses, so the dialog lasts about 3 s.
			second=time;
		}
		// The ticker from any earlier dialog is cancelled so that two runnables never decrement
		// the same shared counter, and a dialog still showing is closed.
		if (handler != null && runnable != null) {
			handler.removeCallbacks(runnable);

		}
		hideDialog();
		 nobg_dialog = new NoBGDialog(context, R.style.nobg_dialog);
		Window window = nobg_dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setContentView(R.layout.countdown_dialog);
		nobg_dialog.setCanceledOnTouchOutside(false);
		nobg_dialog.setCancelable(false);
		nobg_dialog.show();
		ImageView imageview = (ImageView) window.findViewById(R.id.iv_countdown_dialog);
		imageview.setBackgroundResource(R.drawable.loading);
		final AnimationDrawable animationDrawable = (AnimationDrawable) imageview.getBackground();
		// Starting in the pre-draw callback runs the animation once the image is laid out;
		// returning true lets each draw go ahead.
		imageview.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				animationDrawable.start();
				return true;
			}
		});
		final TextView	 tvDescription = (TextView) window.findViewById(R.id.tv_countdown_dialog);
		tvDescription.setText(text);
		 handler = new Handler();

		 runnable = new Runnable() {
			@Override
			public void run() {
				// handler自带方法实现定时器
				second--;
				if (second> 0) {
					// The next tick is posted before the text is updated, and once the count
					// reaches 0 nothing more is posted, so the chain ends.
					handler.postDelayed(this, 1000);
					tvDescription.setText(text+"   "+second);
				} else {

					// The check avoids dismissing a dialog whose activity is already finishing.
					if(!context.isFinishing() && nobg_dialog.isShowing()){
						nobg_dialog.dismiss();
					}
						
					if (HelpUtils.isnotNull(errorText)) {
						ShowToast.showTextLong(errorText);
					}
				}
			}
		};

		 // The first tick comes one second after showing, so the first number shown is the
		 // starting time minus 1.
		 handler.postDelayed(runnable, 1000);

	}

	public static void hideDialog()
	{
		if(nobg_dialog!=null && nobg_dialog.isShowing()){
			// handler is always set when nobg_dialog is, because showDialog assigns both.
			handler.removeCallbacks(runnable);
			nobg_dialog.dismiss();
		}
	}
}
