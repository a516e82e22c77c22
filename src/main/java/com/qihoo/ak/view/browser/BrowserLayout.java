/*
 * Builds an in-app browser screen entirely in code: a web view under a thin top progress bar, with
 * a bottom bar of four image buttons whose images come from strings passed to
 * BitmapUtils.loadBase64Image. The constructor hands this layout to the web view's clients and to
 * the button listeners, and forwards page loads and resume, pause and destroy calls to a
 * WebViewActionUtil session built from the constructor's string. That same string is later sent in
 * the close broadcast. A small ViewState holds a phase number and a one-shot callback flag shared
 * by enterClosedState and handleLoadError, so only the first of them to run fires its callback; in
 * this class only reset sets the flag back. Closing blanks and destroys the web view, detaches the
 * layout, broadcasts, and finishes the caller's activity when it is still reachable.
 */
package com.qihoo.ak.view.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.qihoo.ak.click.inner.WebViewActionUtil;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.utils.BitmapUtils;
import com.qihoo.ak.utils.DeviceUtils;
import com.qihoo.ak.utils.DisplayUtils;

import java.lang.ref.WeakReference;

/**
 * In-app browser view: a web view with a progress bar and a bottom navigation toolbar.
 */
public final class BrowserLayout extends RelativeLayout {
    /**
     * Each of these four strings is handed to BitmapUtils.loadBase64Image in the constructor to
     * fill the matching toolbar ImageView; they load in one try block, so if one throws, the ones
     * after it are skipped and the error is logged.
     */
    private static String backIcon = "iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyhpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNS1jMDIxIDc5LjE1NTc3MiwgMjAxNC8wMS8xMy0xOTo0NDowMCAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTQgKE1hY2ludG9zaCkiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6ODA1RUY0MjI4NDM1MTFFNTgwNkJDNDk0MzBBMTEwMUYiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6M0E1MDBEQkU4NDYxMTFFNTgwNkJDNDk0MzBBMTEwMUYiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDo4MDVFRjQyMDg0MzUxMUU1ODA2QkM0OTQzMEExMTAxRiIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDo4MDVFRjQyMTg0MzUxMUU1ODA2QkM0OTQzMEExMTAxRiIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PjuPE6QAAAIaSURBVHjazJi9S5tRFIcTyShubiLu4h+gVKuSaKNYoyLoUoVqsndzEdxcO0YH66IoYqLEUtuqUEVt96J0KTjrZhX8Sp9LT8vry70UNXrugR8H3pO8PDmXnI8bLRaLEZ+tLOK5eQ8Ye+gLMpmMcePoNWpGP+/y/Ww2++gZTKMJVI2+ohpvjpjsjZokBB5VSgar1AGBG8FNWUIb6FwVELhh3LQltIDi6EQNELgh3IwltIQGVMsMcK9w7yyhHOpXrYPADeJmLaFV1KtaqIEzRzfngOtW7SQCN28JFSiyjwr3X0Dg+h1wH4DrUu3FwPXhFi2hdeCSqsMCcCkpG2H7BNwL1WkGuG4pG2FbAa5NddwC7iUu7zjWlMa4Ff07UQPXgVtzfO47ukIVT8j2i6TUxQQuHZpKwlarPVEPeThMnwYBW9BnzwDL/438nPUFLsFRm1mu1fLh9+itTM3RJwK8vPUnCfyTNyWjQTtC7fyQQ8dOcm+7807CF0wGt0KPTeYOgOnxYu0UyC+W0LJ0Gf29GMjnDsicdBv9xV0gty2hPJCdXtwsANnkgCxI99G/+hDIHUvItMakOqBANuL2HTUyrg4okPW4Pduc6CjwKov7M7TruFFoUQckizcC+c0SNl0ooZ1BA2n6Y70D8qN0Hj3AQCZtkJPoWB0wANmAfsijN2gMnZUKMFaCd1xH/tysNjt26NLsJL6a95fovwUYAGiaotGME5WGAAAAAElFTkSuQmCC";
    private static String forwardIcon = "iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyhpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNS1jMDIxIDc5LjE1NTc3MiwgMjAxNC8wMS8xMy0xOTo0NDowMCAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTQgKE1hY2ludG9zaCkiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6ODA1RUY0MUU4NDM1MTFFNTgwNkJDNDk0MzBBMTEwMUYiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6ODA1RUY0MUY4NDM1MTFFNTgwNkJDNDk0MzBBMTEwMUYiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDo4MDVFRjQxQzg0MzUxMUU1ODA2QkM0OTQzMEExMTAxRiIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDo4MDVFRjQxRDg0MzUxMUU1ODA2QkM0OTQzMEExMTAxRiIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PqiiMaUAAAIKSURBVHja7Jg5S0NBFIUTURtFEEVcUcGldosItlpo4c+IoESMYsREjWiC4hLBQtJY+C/EWgW3xkaQKCGYuOBWCmo8AxMZhnnkZXnv3cILH4TzyHCY5d47Y08mkzbKUWAjHuQNFuY6gNPpVMnXIAKG0/0/HA6bOoNF4Ai0gyGwa/kMClEMrkCboI2CbzBOYQ/+gAOFPgZ2KBj8Ai7gVXxjM7hN5RQHwbxCnwBbVNLMCvAr9EmwQSUPLnHkmAKrVBK1n8+mHB69Js2oJGw/BrI1aVap84E1lUlUogCVWjwL1hX6HEz6qTQLM2BToS9qmbSim5kGy3pNWtVuLYCQhkmfKNhZRw1xH7/7TTT4CT5Ar8Z3L9qwoGjwEr87iPWqIZh0p5b4hWAz7RL3YAMxc3HQLDasblBnsoEB3uGovnVieR//9qABdxI9cQz6JC0BumAuYUTLrzfYfeUClChmziGasyIPtoJzhbkHbu7eyEtTumjh5kol/Zkva9zKUsdO5Ckoy8ScWQabwBkol3R2SntgLmZlu9XIzVVI+hMvc1EzL+5y1PNlrZR0VrW6QczKlr+Wp5IqSX9le06vOaMM1miYS81cNJPBCgxKJdWS/sbyHLjLdMB8Px6dKPbcOzut4JbC24xHYY4tayTbQfP9urUHBgXNkYs5o9LMIRjhJ/Ym18Hs/6/8OcavAAMAjwWGGlD/V14AAAAASUVORK5CYII=";
    private static String closeIcon = "iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyhpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNS1jMDIxIDc5LjE1NTc3MiwgMjAxNC8wMS8xMy0xOTo0NDowMCAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTQgKE1hY2ludG9zaCkiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6M0E1MDBEQzE4NDYxMTFFNTgwNkJDNDk0MzBBMTEwMUYiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6M0E1MDBEQzI4NDYxMTFFNTgwNkJDNDk0MzBBMTEwMUYiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDozQTUwMERCRjg0NjExMUU1ODA2QkM0OTQzMEExMTAxRiIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDozQTUwMERDMDg0NjExMUU1ODA2QkM0OTQzMEExMTAxRiIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/PrzZHrwAAAMQSURBVHjazJjbS1VBFIePZhmSYKEpSVJZpg8RBWF0TCrsIgldUEQrLCIOIfQHRA9R9CcYnejFoqCILpRd6IaC0FNZEQSVRZSQXYzqIYo6fQPrwDTs7Z59nF0SZ8HH7Jk9s89vz9ozs9bJSaVSsfFsubFxblmB/73AvLEMTiQSZRT1sBDmQDGoVfcBBuEB9MJbv2ckk0n3AhG2kqITmiA/oPs3uAJdcDvSGURYKcVh2Bxi2GTpr7gIe+CVc4GIK6F4BCU+XZ7BsLhYvchcjz4bYDVshfOuF8lsD3E3YLt8f/MgDnVyrfp3wDVjTAGcg52uBQ7AZbl+COv4wNdQdsMLj/4v4Tg0QoPMvm7HYH3Qj+aEPepwdSXCnmv1MMNPQrvRVsrzhp3tg7q4DGwLnDHaTmfkYmZmHxyKYO9thadafQW/Ew8lkAFTKA7CXq6LIxDZbNQPhJ1B3Q0XIhCoFtlNrb6KiZhuJZCObbLy0hanbVcEIruMemOgQHHtCY9+RyNwtZrB71p9kc0MqrNygs8D+xwL/AqPtXrFqAKZoRaKJfAZfml9fsAXqKFPhwNhM6EICkVk2sp4fiEUQYXXDN6FqVAuIVLa7sMMeegdBwJVJDQCb2Cp1l4rbSNy8vifJLyBvuM/YXOuGWW/zHQVL/C598fv+W0zr7XrqggWSL1EPX73AvfBe0afBscCP8EOj/bdzN47G4HXjXpnBPtgt/FN9yPuiNVJQkf1hj1aUx1uro1ApB6ZbwobUe834jUVdcyKwNXqzM83XWsVDzJrKhpeqzWd5UEtDlaxdVYXFA+2G6utGUGnxqAntAdyA97uowrtjeY2RA5I6mlrKk/pl9TgkkWqGi7kR8w2yS9M65Ewvk9OAd1UUr9cvLDRuKe2rVs2LrbOSRDZJAulwOP2T1CpwHupT5NMb5JPkDAfhlx8g7q7VUZXLSmjaSoCqoJlQrWPuKtyxA05dbHHbCoXJSQRn2gxRH13SWNvjTl1sY/Qcjk7F0OlJOt5shgGJZfu9cmboxf4Nyz7B2ZW4L+23wIMAE+24bWDqhhbAAAAAElFTkSuQmCC";
    private static String menuIcon = "iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAYAAACM/rhtAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyhpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNS1jMDIxIDc5LjE1NTc3MiwgMjAxNC8wMS8xMy0xOTo0NDowMCAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTQgKE1hY2ludG9zaCkiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6ODA1RUY0MUE4NDM1MTFFNTgwNkJDNDk0MzBBMTEwMUYiIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6ODA1RUY0MUI4NDM1MTFFNTgwNkJDNDk0MzBBMTEwMUYiPiA8eG1wTU06RGVyaXZlZEZyb20gc3RSZWY6aW5zdGFuY2VJRD0ieG1wLmlpZDo4MDVFRjQxODg0MzUxMUU1ODA2QkM0OTQzMEExMTAxRiIgc3RSZWY6ZG9jdW1lbnRJRD0ieG1wLmRpZDo4MDVFRjQxOTg0MzUxMUU1ODA2QkM0OTQzMEExMTAxRiIvPiA8L3JkZjpEZXNjcmlwdGlvbj4gPC9yZGY6UkRGPiA8L3g6eG1wbWV0YT4gPD94cGFja2V0IGVuZD0iciI/Pias3kQAAAJeSURBVHja7JhLLwNRFMe5sZFo2dsQyoqFx9pS7Il6P4IKCxILNjZ2iMQGqVeF1vMD+AASC9omEmtlK0FCYmNR/5EjmRz3Vu+9QyuZm/xzO6czc38598w5Z8aTTqcL8nl4C/J8uIAuYK5HYaY/Q6FQGaYlaCocDj9IzjFZfx4K4N6dyh7EwuWYziHr4gscFzvsnGFoDgri3is6W3wIVdDvSiiBG/kdhNu0HU/qAE5DT7bjaugSkCWGcIMMzhpryoCIiwtMDdCzzVxDkLqeHIB2vi8VntB6inHhHaZGgSfjgPQpwg1BEWZbxxpjRmkGN7gVQAYI0q+wrdscDhp3JA8CMiXY7s+YhH6KyV7Btm5mA6eUqGm7G5gnrZiMQ7IU1A/tMdsGNPorlYQ82cQgq6Ak5BPA7TLblpVif7XUZYpJqMi2rSK4kT+pxRli8oxia88JOKNmQRKTzdAqOzWiC2fczdg8eSX4+x1apPyX03bL8mRUYH+DZvKhHwxCywK7lR+vIX/OAFFJuqjrkfWVdfR0+/4cEHBWnxhj5gWoFnpkKehK15NeTbh2TAfMvA/NQjeUJ791QVmURXNAwHVgOmFmK+/1sQdHtSyaAxLcETNHqazx8VUWH1lZTKjEpFcBrk0At09lTTZuBbW7mjxZ4hggwZ1yzyFR92VxeaZWzW8MKIE7BFyvYjKvl3TmxdqAErgY4Lo0K06jIAUlsU6pznvxlADuAHA9Brk9JWnVkjoebGXHx4Drdqh285is0HntbKEy9koPRNDBrwpfkPfQC9QiO9HjfmF1AV3Afw74IcAA0n+/84karWcAAAAASUVORK5CYII=";
    /**
     * Set true at the very start of close() and never cleared in this class, even if the rest of
     * close() fails.
     */
    private boolean closed;
    private final long timeoutMillis = 5000L;
    /**
     * Package-private phase and one-shot flag, read and written by loadUrl, destroy,
     * enterClosedState and handleLoadError.
     */
    BrowserLayout.ViewState state;
    ConfiguredWebView webView;
    private ImageView backButton;
    private ImageView forwardButton;
    private ImageView closeButton;
    private ImageView menuButton;
    ProgressBar progressBar;
    String pageTitle = "";
    String pageUrl = "";
    /**
     * resume() writes resumeTime only from its second call on, so resumeTime stays 0 until the
     * view has been resumed again after its first resume.
     */
    private boolean firstResume = true;
    long resumeTime;
    /**
     * Receives loadUrl, resume, pause and destroy calls from this layout, and onError through
     * ClosedCallback.
     */
    WebViewActionUtil clickSession;
    /**
     * Held weakly so the layout does not keep the caller's context alive; close() finishes it only
     * when it is still reachable and is an Activity.
     */
    private WeakReference<Context> activityRef;
    /**
     * The constructor's browser string, used both to build clickSession and as the key_adbean
     * extra of the close broadcast.
     */
    private String adBean;

    /**
     * super receives the application context, so getContext() and every child view built here use
     * it, while the passed context is only kept weakly. The three try blocks are independent: if
     * building views fails, the error is logged and client and listener setup is still tried, and
     * those calls then fail and are logged too if webView was never created.
     */
    public BrowserLayout(Context context, String browser) {
        super(context.getApplicationContext());
        this.clickSession = new WebViewActionUtil(browser);
        this.activityRef = new WeakReference<Context>(context);
        this.adBean = browser;
        this.state = new BrowserLayout.ViewState();
        this.state.reset();

        try {
            RelativeLayout innerLayout = new RelativeLayout(this.getContext());
            this.progressBar = new ProgressBar(this.getContext(), (AttributeSet)null, android.R.attr.progressBarStyleHorizontal);
            // Sizes are pixels derived from density. With density 2.75 the toolbar is (int)(40 ×
            // 2.75) = 110 px, while the progress bar casts density before multiplying, giving 2 ×
            // 5 = 10 px.
            double density = DisplayUtils.getDensity();
            android.widget.RelativeLayout.LayoutParams progressParams = new android.widget.RelativeLayout.LayoutParams(-1, (int)density * 5);
            // Rule 10 is RelativeLayout.ALIGN_PARENT_TOP, pinning the progress bar to the top
            // edge.
            progressParams.addRule(10);
            int toolbarHeight = (int)(40.0D * density);
            this.webView = new ConfiguredWebView(this.getContext());
            android.widget.RelativeLayout.LayoutParams wvParams = new android.widget.RelativeLayout.LayoutParams(-1, -1);
            // A bottom margin equal to the toolbar height keeps web content from running under the
            // bottom bar, which is aligned to the same edge.
            wvParams.bottomMargin = toolbarHeight;
            // Rule 3 is RelativeLayout.BELOW, anchored to the view with id 1.
            wvParams.addRule(3, 1);
            innerLayout.addView(this.webView, wvParams);
            // The progress bar is added after the web view, so it draws over the top edge of the
            // page instead of pushing it down.
            innerLayout.addView(this.progressBar, progressParams);
            LinearLayout navBar = new LinearLayout(this.getContext());
            android.widget.RelativeLayout.LayoutParams navParams = new android.widget.RelativeLayout.LayoutParams(-1, toolbarHeight);
            // Orientation 0 is horizontal, gravity 16 centers the buttons vertically, and rule 12
            // below aligns the bar with the parent's bottom.
            navBar.setOrientation(0);
            navBar.setBackgroundColor(Color.parseColor("#EAEAEC"));
            navBar.setGravity(16);
            navParams.addRule(12);
            this.backButton = new ImageView(this.getContext());
            // Back and forward sit at the left end; the padding and margin values are raw pixels,
            // not scaled by density.
            addStyledButton(navBar, this.backButton, toolbarHeight, 40, 20, 40);
            this.forwardButton = new ImageView(this.getContext());
            addStyledButton(navBar, this.forwardButton, toolbarHeight, 20, 40, 0);
            View spacer = new View(this.getContext());
            LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(-2, -1);
            // The weight-1 spacer takes all leftover width, pushing the last two buttons to the
            // right end of the bar.
            spacerParams.weight = 1.0F;
            navBar.addView(spacer, spacerParams);
            this.closeButton = new ImageView(this.getContext());
            addStyledButton(navBar, this.closeButton, toolbarHeight, 40, 20, 40);
            this.menuButton = new ImageView(this.getContext());
            addStyledButton(navBar, this.menuButton, toolbarHeight, 20, 40, 0);
            innerLayout.addView(navBar, navParams);
            this.addView(innerLayout, new android.widget.RelativeLayout.LayoutParams(-1, -1));

            // Image loading has its own try, so a bad image loses only the images after it and
            // updateNavButtons still runs.
            try {
                BitmapUtils.loadBase64Image(backIcon, this.backButton);
                BitmapUtils.loadBase64Image(forwardIcon, this.forwardButton);
                BitmapUtils.loadBase64Image(closeIcon, this.closeButton);
                BitmapUtils.loadBase64Image(menuIcon, this.menuButton);
            } catch (Exception ex) {
                Logger2.e2(ex);
            }

            // Runs once at build time; with no history yet, back and forward start out invisible
            // and disabled.
            this.updateNavButtons();
        } catch (Exception ex) {
            Logger2.e2(ex);
        }

        try {
            // A wide viewport with overview mode fits pages to the screen width, and built-in zoom
            // controls stay off.
            this.webView.getSettings().setUseWideViewPort(true);
            this.webView.getSettings().setLoadWithOverviewMode(true);
            this.webView.getSettings().setBuiltInZoomControls(false);
            this.webView.setWebChromeClient(new ChromeClient(this));
            this.webView.setWebViewClient(new PageClient(this));
            this.webView.setOnKeyListener(new BackKeyListener(this));
            this.webView.setDownloadListener(new DownloadHandler(this));
        } catch (Exception ex) {
            Logger2.e2(ex);
        }

        try {
            this.closeButton.setOnClickListener(new ReloadClickListener(this));
            this.menuButton.setOnClickListener(new RetryClickListener(this));
            this.backButton.setOnClickListener(new BackClickListener(this));
            this.forwardButton.setOnClickListener(new ForwardClickListener(this));
        } catch (Exception ex) {
            Logger2.e2(ex);
        }

    }

    /**
     * Sets both the minimum and maximum size to buttonSize and the vertical padding to 20 px, then
     * appends the button with wrap-content width and full bar height. rightMargin adds a gap after
     * the button, so the 40 px after back separates it from forward.
     */
    private static void addStyledButton(LinearLayout toolbar, ImageView button, int buttonSize, int leftPad, int rightPad, int rightMargin) {
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
        button.setMinimumWidth(buttonSize);
        button.setMinimumHeight(buttonSize);
        button.setMaxWidth(buttonSize);
        button.setMaxHeight(buttonSize);
        button.setPadding(leftPad, 20, rightPad, 20);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -1);
        lp.rightMargin = rightMargin;
        toolbar.addView(button, lp);
    }

    /**
     * Mirrors web history in the two arrow buttons and returns quietly if called before they or
     * the web view exist. INVISIBLE rather than GONE keeps their width, so the spacer and
     * right-hand buttons do not shift as history changes.
     */
    final void updateNavButtons() {
        try {
            if (this.webView == null || this.backButton == null || this.forwardButton == null) {
                return;
            }

            boolean canGoForward = this.webView.canGoForward();
            this.forwardButton.setVisibility(canGoForward ? View.VISIBLE : View.INVISIBLE);
            this.forwardButton.setEnabled(canGoForward);
            boolean canGoBack = this.webView.canGoBack();
            this.backButton.setVisibility(canGoBack ? View.VISIBLE : View.INVISIBLE);
            this.backButton.setEnabled(canGoBack);
        } catch (Exception ex) {
            Logger2.e2(ex);
        }

    }

    /**
     * Starts the load, then sets phase 2 and tells clickSession the URL. If webView.loadUrl
     * throws, neither the phase nor the session is updated.
     */
    public final void loadUrl(String url) {
        try {
            this.webView.loadUrl(url);
            this.state.phase = 2;
            this.clickSession.loadUrl(url);
        } catch (Throwable ex) {
            Logger2.e2(ex);
        }
    }

    /**
     * Steps back through web history while there is any; with none left it closes the whole
     * browser, so going back on the first page exits.
     */
    public final void goBack() {
        try {
            if (this.webView == null) {
                return;
            }

            if (this.webView.canGoBack()) {
                this.webView.goBack();
            } else {
                this.close();
            }
        } catch (Exception ex) {
            Logger2.e2(ex);
        }

    }

    /**
     * Key code 4 is KeyEvent.KEYCODE_BACK. goBack runs first, and super is always called
     * afterward, so normal dispatch still sees the event.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == 4) {
            this.goBack();
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Teardown order matters. The page is replaced with about:blank to stop it, and the layout is
     * detached and emptied so the web view is out of the view tree before destroy(). The broadcast
     * goes out next, and only then is the web view destroyed and the activity finished. Any
     * exception stops the remaining steps and is logged.
     */
    public final void close() {
        this.closed = true;

        try {
            DeviceUtils.hideSoftKeyboard(this.webView);
            this.webView.loadUrl("about:blank");
            ViewParent parent = this.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup)parent).removeView(this);
            }

            this.removeAllViews();
            this.sendClosedBroadcast();
            this.webView.destroy();
            // The weak reference may have been cleared or may hold a context that is not an
            // Activity; in either case nothing is finished.
            if (this.activityRef != null && this.activityRef.get() != null && this.activityRef.get() instanceof Activity) {
                Activity act = (Activity)this.activityRef.get();
                if (act != null) {
                    act.finish();
                }
            }
        } catch (Exception ex) {
            Logger2.e2(ex);
        }

    }

    /**
     * Sends torch.intent.action.INNER_CLOSED through the application context, with the ad string
     * (null or empty becomes "") and this app's package name as extras.
     */
    private void sendClosedBroadcast() {
        Intent intent = new Intent("torch.intent.action.INNER_CLOSED");
        intent.putExtra("key_adbean", TextUtils.isEmpty(this.adBean) ? "" : this.adBean);
        intent.putExtra("key_package_name", AppContext.getContext().getPackageName());
        AppContext.getContext().sendBroadcast(intent);
    }

    /**
     * Restores phase 1 and the pending flag, so a later enterClosedState or handleLoadError can
     * fire its callback again, then notifies clickSession.
     */
    public final void destroy() {
        this.state.reset();
        this.clickSession.onDestroy();
    }

    /**
     * The session is told on every call; only the timestamp is skipped on the first.
     */
    public final void resume() {
        this.clickSession.onResume();
        if(!this.firstResume) {
            this.resumeTime = System.currentTimeMillis();
        }

        this.firstResume = false;
    }

    public final void pause() {
        this.clickSession.onPause();
    }

    /**
     * Moves the view state to phase 4 and fires the callback once if it is still pending.
     */
    static void enterClosedState(BrowserLayout layout) {
        BrowserLayout.ViewState viewState = layout.state;
        StateCallback callback = new ClosedCallback(layout);
        // Phase 4 is terminal for both transition methods: once it is reached, neither changes the
        // phase or fires a callback until reset.
        if (viewState.phase != 4) {
            viewState.phase = 4;
            if (viewState.callbackPending) {
                viewState.callbackPending = false;
                callback.onStateChanged();
            }
        }
    }

    /**
     * Moves the view state to phase 5 and fires the error callback once if it is still pending.
     */
    static void handleLoadError(BrowserLayout layout) {
        BrowserLayout.ViewState viewState = layout.state;
        Action callback = new ErrorCallback(layout);
        // Unlike enterClosedState, this never overwrites phase 4. Because callbackPending is
        // shared, if this runs first, a later enterClosedState moves to phase 4 without calling
        // ClosedCallback. If enterClosedState runs first, this does nothing.
        if (viewState.phase != 4) {
            viewState.phase = 5;
            if (viewState.callbackPending) {
                viewState.callbackPending = false;
                callback.run();
            }
        }
    }

    /**
     * Callback shape used by enterClosedState; Action below is the shape used by handleLoadError
     * with ErrorCallback.
     */
    interface StateCallback {
        void onStateChanged();
    }

    interface Action {
        void run();
    }

    /**
     * The page was closed before it finished loading: the load counts as failed.
     */
    static final class ClosedCallback implements StateCallback {
        private BrowserLayout host;

        ClosedCallback(BrowserLayout host) {
            this.host = host;
        }

        /**
         * Runs at most once per reset, because enterClosedState clears callbackPending before
         * calling it.
         */
        @Override
        public final void onStateChanged() {
            host.clickSession.onError();
        }
    }

    /**
     * Inner class bound to its BrowserLayout. phase is 1 after construction or reset, 2 after
     * loadUrl, 4 after enterClosedState and 5 after handleLoadError (unless already 4).
     * callbackPending is the one-shot gate for both transition methods.
     */
    final class ViewState {
        private BrowserLayout owner;
        private int stateIdle;
        private int stateLoading;
        private int stateReady;
        private int stateClosed;
        private int stateError;
        private int stateDestroyed;
        boolean callbackPending;
        int phase;

        private ViewState() {
            this.owner = BrowserLayout.this;
            this.stateIdle = 1;
            this.stateLoading = 2;
            this.stateReady = 3;
            this.stateClosed = 4;
            this.stateError = 5;
            this.stateDestroyed = 6;
            this.callbackPending = true;
            this.phase = 1;
        }

        /**
         * Sets the same values as the constructor; called by the layout constructor and by
         * destroy().
         */
        public final void reset() {
            this.phase = 1;
            this.callbackPending = true;
        }
    }
}
