/*
 * A full-window popup that lets the user pick reasons from an IgnoreReasons set: a dimmed backdrop
 * covers the window and a rounded, themed panel sits at the bottom with a title, a flow of reason
 * chips and a complete button. The constructor builds the view tree and fills the chips; each chip
 * toggles its key in selectedReasons and rewrites the title and button text to show the count.
 * showAtLocation slides the panel up while the backdrop fades in, and dismiss plays the reverse
 * before the window closes. A tap on the root that no child handles, the Back key and the window
 * going GONE all call dismiss, and one lastClickTime debounces root and chip taps together.
 */
package app.ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qihoo360.newssdkad.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈拒绝原因的弹窗控件
 */
public final class IgnoreFeedbackPopup extends PopupWindow implements View.OnLayoutChangeListener {

	/**
	 * Inflated panel holding the title, chips and complete button; its rounded background depends
	 * on the night-theme check.
	 */
	private LinearLayout contentLayout;
	/**
	 * Wrapper that pins the panel to the bottom with 10dp margins; the show and hide animations
	 * translate this container, not the panel.
	 */
	private FrameLayout contentContainer;
	/**
	 * Backdrop filling the window, whose alpha the animations drive between 0 and 1.
	 */
	private View dimView;

	Context context;
	IgnoreReasons reasonData;
	int theme;
	TextView titleView;
	FlowLayout reasonLayout;
	TextView completeView;
    /**
     * Holds reason keys from reasonKeys, not labels, in the order they were picked;
     * getSelectedReasons hands out this same list.
     */
    final List<String> selectedReasons = new ArrayList<String>();

	/**
	 * Shared by the root click and every chip click, so a tap on either within clickIntervalMs of
	 * the last accepted tap is ignored.
	 */
	long lastClickTime;
    long clickIntervalMs = 200;

	/**
	 * 初始化
	 * @param themeId 主题
	 */
	public IgnoreFeedbackPopup(Context context, IgnoreReasons reasons, int themeId) {
		super(context);
		this.context = context;
		this.reasonData = reasons;
		this.theme = themeId;

		// The root stacks dimView under contentContainer, both MATCH_PARENT, so the backdrop and
		// the bottom panel span the whole popup.
		IgnoreRootLayout root = new IgnoreRootLayout(this.context);

		FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		contentParams.gravity = Gravity.BOTTOM;
		int margin = ScreenUtils.dp2px(context, 10);
		contentParams.leftMargin = margin;
		contentParams.rightMargin = margin;
		contentParams.bottomMargin = margin;

		contentLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.adsdk_layout_ignore, null);
		if (AdThemeManager.isNightThemeResource(theme)){
			contentLayout.setBackground(ShapeDrawables.createSolidRoundRect(context, R.color.g10_n, ScreenUtils.dp2px(context, 16)));
		}else {
			contentLayout.setBackground(ShapeDrawables.createSolidRoundRect(context, R.color.g10_d, ScreenUtils.dp2px(context, 16)));
		}

		contentContainer = new FrameLayout(context);
		contentContainer.addView(contentLayout, contentParams);

		dimView = new View(context);
		FrameLayout.LayoutParams dimParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		// The third color is passed as the transparent slot and the dark slot is left null, so
		// darkTheme falls back to g13_d.
		dimView.setBackgroundColor(ThemeColors.resolveColor(theme, R.color.g13_d, R.color.g13_n, R.color.g13_p));
		root.addView(dimView, dimParams);
		FrameLayout.LayoutParams containerRootParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		root.addView(contentContainer, containerRootParams);

		setContentView(root);
        // Style 0 turns off the window's own transition, since animateContent animates the
        // content; focusable lets the root receive Back, and disabled clipping lets the window
        // extend past the screen edges.
        setAnimationStyle(0);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(null);
		setClippingEnabled(false);

		titleView = (TextView)contentLayout.findViewById(R.id.ignore_title);
		reasonLayout = (FlowLayout)contentLayout.findViewById(R.id.ignore_reason_layout);
		completeView = (TextView) contentLayout.findViewById(R.id.ignore_complete);

		titleView.setTextColor(ThemeColors.resolveColor(theme, R.color.g1_d, R.color.g1_n));
		completeView.setTextColor(ThemeColors.resolveColor(theme, R.color.g14_d, R.color.g14_n));

		titleView.setText(context.getResources().getString(R.string.adsdk_ignore_reason_title));

		// Must run after the findViewById calls above, because it reads reasonLayout and later
		// writes titleView and completeView.
		populateReasons();

		root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 防止短时间内重复点击
				long clickTs = SystemClock.uptimeMillis();
				if ( Math.abs( clickTs - lastClickTime  ) < clickIntervalMs ) {
					return ;
				}
				lastClickTime = clickTs;
				dismiss();
			}
		});


	}

	private void populateReasons() {
		reasonLayout.setHorizontalSpacing(ScreenUtils.dp2px(context, 8));
		reasonLayout.setVerticalSpacing(ScreenUtils.dp2px(context, 12));
		// Empty labels are skipped but the loop index is kept as the chip's tag, so tags can have
		// gaps and still point at the matching reasonKeys entry. Example: labels [A, "", C] give
		// two chips tagged 0 and 2.
		for (int i = 0; i < reasonData.labels.length; ++i) {
			if (TextUtils.isEmpty(reasonData.labels[i])) {
				//没有理由，跳过
				continue;
			}
			final View reasonItem = LayoutInflater.from(context).inflate(R.layout.adsdk_layout_ignore_reason_item, null);
			reasonItem.setTag(Integer.valueOf(i));
			View reasonRl = reasonItem.findViewById(R.id.ignore_reason_rl);
			TextView reason = (TextView) reasonItem.findViewById(R.id.ignore_reason_laber_tv);
			reason.setText(reasonData.labels[i]);
			final View reasonSelected = reasonItem.findViewById(R.id.ignore_reason_select_view);
			reasonSelected.setVisibility(View.GONE);
			// With two values the second drawable is used only when ThemeColors.isLightMode holds;
			// every other theme gets the first.
			int reasonRlBg = (Integer) ThemeColors.selectByTheme(this.theme, R.drawable.adsdk_ignore_item_bg,
					R.drawable.adsdk_ignore_item_bg_night);
			reasonRl.setBackgroundResource(reasonRlBg);

			reason.setTextColor(ThemeColors.resolveColor(theme, R.color.g1_d, R.color.g1_n));
			reasonSelected.setBackgroundColor(ThemeColors.resolveColor(theme, R.color.g15_d, R.color.g15_n));
			reasonItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The child index only confirms the chip is still in the layout; the key
					// itself is looked up through the tag.
					int index = reasonLayout.indexOfChild(v);

					long clickTs = SystemClock.uptimeMillis();
					// A rejected tap leaves lastClickTime unchanged, so a burst of taps is
					// measured from the last accepted one.
					boolean reject = Math.abs(clickTs - lastClickTime ) < clickIntervalMs;
					if(!reject){
						lastClickTime = clickTs;
					}
				if( !reject  && index >= 0 ){
					//注意：tag 不一定就是 index，因为如果 tag 不是从0开始连续就不相等
					int idx = (Integer)v.getTag();
					// Toggle: a key already present is removed and its bar shrinks from the left
					// edge to zero over 240 ms and is then hidden; an absent key is appended, and
					// its bar is shown and grows from 0 to full width.
					if(selectedReasons.indexOf(reasonData.reasonKeys[idx]) >= 0){
						selectedReasons.remove(reasonData.reasonKeys[idx]);
						reasonSelected.setPivotX(0);
						ObjectAnimator animator = ObjectAnimator.ofFloat(reasonSelected, "scaleX", 1f,0);
						animator.setDuration(240);
						animator.setInterpolator(new DecelerateInterpolator());
						animator.addListener(new AnimatorListenerAdapter(){
							@Override
							public void onAnimationEnd(Animator animation) {
								super.onAnimationEnd(animation);
								reasonSelected.setVisibility(View.GONE);
							}

							@Override
							public void onAnimationCancel(Animator animation) {
								super.onAnimationCancel(animation);
								reasonSelected.setVisibility(View.GONE);
							}
						});
						animator.start();
					}else{
						selectedReasons.add(reasonData.reasonKeys[idx]);
						reasonSelected.setVisibility(View.VISIBLE);
						reasonSelected.setPivotX(0);
						ObjectAnimator animator = ObjectAnimator.ofFloat(reasonSelected, "scaleX", 0,1f);
						animator.setDuration(240);
						animator.setInterpolator(new DecelerateInterpolator());
						animator.start();
					}

					// With nothing left selected the title and button fall back to the plain
					// prompt and the dont_care text.
					if(selectedReasons.size() == 0){
						titleView.setText(context.getResources().getString(R.string.adsdk_ignore_reason_title));
						completeView.setText(R.string.adsdk_ignore_dont_care);
						return;
					}
					// The count is wrapped in a colored font tag, placed into the select-title
					// format string and parsed as HTML. Example: two picks outside light mode give
					// <font color='#0079FF'>2</font> in the title.
					String highlightColor = (String) ThemeColors.selectByTheme(theme,"#0079FF","#134b80");
					String templeteTxt = "<font color='"+highlightColor+"'>"+selectedReasons.size()+"</font>";

						titleView.setText(Html.fromHtml(String.format( (context.getResources().getString(R.string.adsdk_ignore_reason_title_select)),  templeteTxt  ) ) );
						completeView.setText(R.string.adsdk_ignore_makesure);
					return;
				}

				}
			});
			reasonLayout.addView(reasonItem);
		}
	}

	public final void setCompleteClickListener(View.OnClickListener listener){
		completeView.setOnClickListener(listener);
	}

	/**
	 * 返回用户选中的反馈标签
	 * @return 用户勾选的反馈标签
	 */
	public final List<String> getSelectedReasons() {
		return selectedReasons;
	}

	@Override
	public final void showAtLocation(View parent, int gravity, int x, int y) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			// api 30 以上直接使用系统自带的接口弹出
			super.showAtLocation(parent, gravity, x, y);
		} else {
			// api 30 以下使用自己计算的宽高来弹出，且弹窗全屏
			View rootView = findContentRoot(parent);
			// The window is anchored under the content root and shifted up by the root's visible
			// bottom, with that bottom as its height. Example: a visible bottom of 1920 gives
			// offset (0, -1920), height 1920 and width -1, which update treats as keep current.
			int[] rect = computeVisibleBounds(rootView);
			setHeight(rect[3]);
			showAsDropDown(rootView, rect[0], rect[1]);
			update(rootView, rect[0], rect[1], rect[2], rect[3]);
		}
		// The slide-in runs on both paths, after the window has been shown.
		animateContent(true, null);
		try {
			// The layout listener lets the below-API-30 path re-fit the window when the content
			// root changes size; a failed registration is ignored so the popup still shows.
			findContentRoot(parent).addOnLayoutChangeListener(this);
		} catch (Exception e) {
		}
	}

	@Override
	public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			return;
		}
		if (isShowing()) {
			View contentRoot = findContentRoot(v);
			// Bounds come from the view whose layout changed, while the anchor is its content
			// root.
			int[] rect2 = computeVisibleBounds(v);
			update(contentRoot, rect2[0], rect2[1], rect2[2], rect2[3]);
		}
	}

	@Override
	public final void dismiss() {
		// If the host Activity is finishing, the window closes at once and skips the exit
		// animation.
		Context context = this.context;
		if (context instanceof Activity){
			if (((Activity) context).isFinishing()){
				try {
					// Activity已经销毁,直接取消弹窗并返回
					super.dismiss();
				} catch (Exception e) {
				}
				return;
			}
		}
		// Otherwise the window is closed only when the exit animation ends; exceptions from the
		// real dismiss are ignored.
		animateContent(false, new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				try {
					IgnoreFeedbackPopup.super.dismiss();
				} catch (Exception e) {
				}
			}
		});
	}

	private void animateContent(boolean animate /* 执行显示动画 */,
						 		Animator.AnimatorListener al) {
		if (animate) {
			// The container starts invisible and appears only once it has a measured height, so it
			// is never drawn at its resting place before the slide. The value goes 1 to 0:
			// translation falls from the full height to 0 while backdrop alpha rises from 0 to 1.
			contentContainer.setVisibility(View.INVISIBLE);
			ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
			animator.setDuration(220);
			animator.setInterpolator(new DecelerateInterpolator());
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float value = (float) animation.getAnimatedValue();

					dimView.setAlpha(1 - value);

					if (contentContainer.getHeight() > 0) {
						contentContainer.setVisibility(View.VISIBLE);
						contentContainer.setTranslationY(contentContainer.getHeight() * value);
					}

					// The last frame shows the container even if its height was still 0.
					if (value == 0) {
						contentContainer.setVisibility(View.VISIBLE);
					}
				}
			});
			if (al != null){
				animator.addListener(al);
			}
			animator.start();
		} else {
			// Exit runs 0 to 1 over 300 ms: the container slides down by its own height while the
			// backdrop fades out.
			ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
			animator.setDuration(300);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float value = (float) animation.getAnimatedValue();

					dimView.setAlpha(1 - value);

					if (contentContainer.getHeight() > 0) {
						contentContainer.setTranslationY(contentContainer.getHeight() * value);
					}
				}
			});
			if (al != null){
				animator.addListener(al);
			}
			animator.start();
		}
	}


	/**
	 * Root view of the popup; it closes the popup when its window turns GONE or when Back is
	 * pressed and released.
	 */
	final class IgnoreRootLayout extends FrameLayout {
		public IgnoreRootLayout(Context context) {
			super(context);
		}

		@Override
		protected final void onWindowVisibilityChanged(int visibility) {
			super.onWindowVisibilityChanged(visibility);
			if (isShowing()) {
				if (visibility == View.GONE) {
					dismiss();
				}
			}
		}

		@Override
		public final boolean dispatchKeyEvent(KeyEvent event) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				// Without a dispatcher state the press cannot be tracked, so Back is left to the
				// default handling.
				if (getKeyDispatcherState() == null) {
					return super.dispatchKeyEvent(event);
				}
				// The first down is consumed and tracked; only an up that matches a tracked,
				// uncanceled down dismisses, so repeats and canceled presses fall through.
				if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
					KeyEvent.DispatcherState state = getKeyDispatcherState();
					if (state != null) {
						state.startTracking(event, this);
					}
					return true;
				} else if (event.getAction() == KeyEvent.ACTION_UP) {
					KeyEvent.DispatcherState state = getKeyDispatcherState();
					if (state != null && state.isTracking(event) && !event.isCanceled()) {
						dismiss();
						return true;
					}
				}
				return super.dispatchKeyEvent(event);
			} else {
				return super.dispatchKeyEvent(event);
			}
		}
	}

	/**
	 * Returns {x offset, y offset, width, height} for update: 0, minus the visible bottom, -1, and
	 * that bottom. A null view leaves the Rect empty and gives {0, 0, -1, 0}.
	 */
	private static int[] computeVisibleBounds(View view) {
		Rect rect = new Rect();
		if (view != null) {
			view.getGlobalVisibleRect(rect);
		}
		return new int[]{0, -rect.bottom, -1, rect.bottom};

	}

	/**
	 * Looks up a fixed view id under the window root and falls back to the root itself when no
	 * view has it.
	 */
	private static View findContentRoot(View view) {
		View rootView = view.getRootView();
		View contentView = rootView.findViewById(16908290);
		if (contentView == null) {
			return rootView;
		}
		return contentView;
	}

}
