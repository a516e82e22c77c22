/*
 * A RelativeLayout ad card that shows a template's title next to a shared default tag, remembers
 * where the latest touch gesture went down, and recolors its background, title, description and
 * divider from the current ad theme. setTemplateBase fills the two text views, and applyTheme
 * reads AdThemeManager's current theme on each call.
 */
package app.ads;

import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class AdTemplateView2 extends RelativeLayout {

	private View divider;
	private TextView descView;
	private TextView titleView;
	private AdTemplateBase template;
	private Point lastTouchPoint;

	protected AdTemplateView2() {
		super(null);
	}

	public final void setTemplateBase(AdTemplateBase template) {
		this.template = template;
		if (this.template != null) {
			// A null template leaves both text views untouched; otherwise the description gets the
			// class-wide default tag and only the title comes from the template.
			descView.setText(AdTemplateBase.getDefaultTag());
			titleView.setText(this.template.getTitle());
		}
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Only ACTION_DOWN overwrites the point, in raw screen coordinates, so it keeps where
			// the current gesture started; every event is still passed on unchanged.
			lastTouchPoint = new Point((int) event.getRawX(), (int) event.getRawY());
		}
		return super.dispatchTouchEvent(event);
	}

	public final void applyTheme() {
		// Theme 3 takes the _n color set, theme 5 a translucent white background and title with
		// the _d description and divider colors, and any other value the full _d set.
		if (AdThemeManager.getCurrentTheme() == 3) {
			setBackgroundColor(getResources().getColor(R.color.g8_n));
			titleView.setTextColor(getResources().getColor(R.color.g3_n));
			descView.setTextColor(getResources().getColor(R.color.g12_n));
			divider.setBackgroundColor(getResources().getColor(R.color.g9_n));
		} else if (AdThemeManager.getCurrentTheme() == 5) {
			setBackgroundColor(Color.parseColor("#1Affffff"));
			titleView.setTextColor(Color.parseColor("#7fffffff"));
			descView.setTextColor(getResources().getColor(R.color.g12_d));
			divider.setBackgroundColor(getResources().getColor(R.color.g9_d));
		} else {
			setBackgroundColor(getResources().getColor(R.color.g8_d));
			titleView.setTextColor(getResources().getColor(R.color.g3_d));
			descView.setTextColor(getResources().getColor(R.color.g12_d));
			divider.setBackgroundColor(getResources().getColor(R.color.g9_d));
		}
	}

}
