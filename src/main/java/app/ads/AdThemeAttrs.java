/*
 * Resolves ad UI colors from the AdSDKTheme styleable attributes of a given theme resource, with a
 * fixed fallback when the attribute cannot be read. Each public getter passes one styleable index
 * and its fallback to resolveAttrColor. That method bounds-checks the index and hands a
 * one-element attribute array to readStyledColor, which obtains the styled attributes from the
 * context's theme, reads the color and recycles the TypedArray.
 */
package app.ads;

import android.content.Context;
import android.content.res.TypedArray;

public final class AdThemeAttrs {

    /**
     * attr is a position inside R.styleable.AdSDKTheme, not an attribute id; a position at or past
     * the array length returns the fallback without reading the theme.
     */
    private static int resolveAttrColor(Context context, int theme, int attr, int fallbackColor) {

		if( R.styleable.AdSDKTheme.length > attr ) {
			return readStyledColor(context, theme, new int[] {
					R.styleable.AdSDKTheme[attr]}, fallbackColor);
		}
		return fallbackColor;
    }

    private static int readStyledColor(Context context, int theme, int[] attrs, int fallbackColor) {
        TypedArray ta = null;
        try {
            // Any exception from obtainStyledAttributes, for example for a theme resource that
            // does not exist, is dropped and leaves ta null, so the caller gets the fallback
            // color.
            ta = context.getTheme().obtainStyledAttributes(theme, attrs);
        } catch (Exception e) {}
        if(ta == null) {
            return fallbackColor;
        }

        // Index 0 because the array holds exactly one attribute; if the theme leaves it undefined,
        // getColor returns the fallback. recycle must come after this read, since the array cannot
        // be used once recycled.
        int color = ta.getColor(0, fallbackColor);
        ta.recycle();
        return color;
    }

    /**
     * The fallback is read from color resources on every call, even when the theme attribute
     * resolves and the fallback goes unused.
     */
    public static int getFontColor(Context context, int theme) {
        return resolveAttrColor(context, theme,
                R.styleable.AdSDKTheme_newssdk_common_font_color, context.getResources().getColor(R.color.g1_d));
    }

    public static int getFontColorHasRead(Context context, int theme) {
        return resolveAttrColor(context, theme,
                R.styleable.AdSDKTheme_newssdk_common_font_color_hasread, context.getResources().getColor(R.color.g5_d));
    }

    public static int getFontColorSecondLevel(Context context, int theme) {
        return resolveAttrColor(context, theme,
                R.styleable.AdSDKTheme_newssdk_common_font_color_second_level, context.getResources().getColor(R.color.g5_d));
    }

    public static int getApullAppAdColor(Context context, int theme) {
        return resolveAttrColor(context, theme,
                R.styleable.AdSDKTheme_newssdk_apull_app_ad, context.getResources().getColor(R.color.g5_d));
    }


    public static int getInteractionNameColor(Context context, int theme) {
        return resolveAttrColor(context, theme,
                R.styleable.AdSDKTheme_newssdk_common_app_interaction_name_text_color, context.getResources().getColor(R.color.interaction_font_day));

    }

    /**
     * The only getter whose fallback is a literal ARGB constant, with 0x99 alpha, rather than a
     * color resource.
     */
    public static int getImageLoaderDefaultBg(Context context, int theme) {
        return resolveAttrColor(context, theme,
                R.styleable.AdSDKTheme_newssdk_common_imager_loader_default_bg_color, 0x99E8E8E8);
    }

    public static int getInteractionBgColor(Context context, int theme) {
        return resolveAttrColor(context, theme,
                R.styleable.AdSDKTheme_newssdk_common_interaction_bg_color, context.getResources().getColor(R.color.g7_d));
    }

    public static int getDescTitleColor(Context context, int theme) {
        return resolveAttrColor(context, theme,
                R.styleable.AdSDKTheme_newssdk_common_desc_title_color, context.getResources().getColor(R.color.g6_d));
    }

    public static int getInteractionActionColor(Context context, int theme) {
        return resolveAttrColor(context, theme,
                R.styleable.AdSDKTheme_newssdk_common_interaction_action_text_color, context.getResources().getColor(R.color.g14_d));
    }

	/**
	 * The three simulate getters share the g4_d fallback but each reads its own attribute.
	 */
	public static int getSimulateInteractionNameColor(Context context, int theme) {
		return resolveAttrColor(context, theme,
				R.styleable.AdSDKTheme_newssdk_simulate_interaction_name_text_color, context.getResources().getColor(R.color.g4_d));
	}

	public static int getSimulateFirstActionColor(Context context, int theme) {
		return resolveAttrColor(context, theme,
				R.styleable.AdSDKTheme_newssdk_simulate_style_first_action_text_color, context.getResources().getColor(R.color.g4_d));
	}

	public static int getSimulateSecondActionColor(Context context, int theme) {
		return resolveAttrColor(context, theme,
				R.styleable.AdSDKTheme_newssdk_simulate_style_second_action_text_color, context.getResources().getColor(R.color.g4_d));
	}

}
