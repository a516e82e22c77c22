/*
 * Maps each numeric container type id to an ad category and the view class that renders it. As
 * each constant is constructed, it takes a sequence number from a counter kept outside the enum,
 * which gives consecutive numbers in declaration order. Once all constants exist, the static
 * initializer indexes them by typeId in a private map.
 */
package app.ads;

import com.qihoo360.newssdkad.splash.view.ContainerSplashBaidu;
import com.qihoo360.newssdkad.splash.view.ContainerSplashCSJ;
import com.qihoo360.newssdkad.splash.view.ContainerSplashGDT;
import com.qihoo360.newssdkad.splash.view.ContainerSplashGdtApiNative;
import com.qihoo360.newssdkad.splash.view.ContainerSplashHuawei;
import com.qihoo360.newssdkad.splash.view.ContainerSplashLinkView;
import com.qihoo360.newssdkad.splash.view.ContainerSplashLinkViewTorch;
import com.qihoo360.newssdkad.splash.view.ContainerSplashOppo;
import com.qihoo360.newssdkad.splash.view.ContainerSplashTorch;
import com.qihoo360.newssdkad.splash.view.ContainerSplashView;
import com.qihoo360.newssdkad.view.impl.ContainerCSJ5005;
import com.qihoo360.newssdkad.view.impl.ContainerCSJ5008;
import com.qihoo360.newssdkad.view.impl.ContainerCSJ5009;
import com.qihoo360.newssdkad.view.impl.ContainerCharge;
import com.qihoo360.newssdkad.view.impl.ContainerChargeBig;
import com.qihoo360.newssdkad.view.impl.ContainerChargeCSJVideo;
import com.qihoo360.newssdkad.view.impl.ContainerChargeHuaweiVideo;
import com.qihoo360.newssdkad.view.impl.ContainerChargeThree;
import com.qihoo360.newssdkad.view.impl.ContainerChargeTorchVideo;
import com.qihoo360.newssdkad.view.impl.ContainerCommonH5;
import com.qihoo360.newssdkad.view.impl.ContainerGDT8001;
import com.qihoo360.newssdkad.view.impl.ContainerGdtApi6004;
import com.qihoo360.newssdkad.view.impl.ContainerGdtApi6005;
import com.qihoo360.newssdkad.view.impl.ContainerHuawei7005;
import com.qihoo360.newssdkad.view.impl.ContainerServo;
import com.qihoo360.newssdkad.view.impl.ContainerTorch4004;
import com.qihoo360.newssdkad.view.impl.ContainerVideoCoverBig;
import com.qihoo360.newssdkad.view.impl.ContainerView3030;
import com.qihoo360.newssdkad.view.impl.ContainerView3031;
import com.qihoo360.newssdkad.view.impl.ContainerView3032;
import com.qihoo360.newssdkad.view.impl.ContainerView3035;
import com.qihoo360.newssdkad.view.impl.ContainerView3036;
import com.qihoo360.newssdkad.view.impl.ContainerView3037;
import com.qihoo360.newssdkad.view.impl.ContainerView3038;
import com.qihoo360.newssdkad.view.impl.ContainerView3041;
import com.qihoo360.newssdkad.view.impl.ContainerView3042;
import com.qihoo360.newssdkad.view.impl.ContainerView3043;
import com.qihoo360.newssdkad.view.impl.ContainerView3044;
import com.qihoo360.newssdkad.view.impl.ContainerView3045;
import com.qihoo360.newssdkad.view.impl.ContainerView3046;
import com.qihoo360.newssdkad.view.impl.ContainerView3047;
import com.qihoo360.newssdkad.view.impl.ContainerView3050;
import com.qihoo360.newssdkad.view.impl.ContainerView3051;
import com.qihoo360.newssdkad.view.impl.ContainerView3052;
import com.qihoo360.newssdkad.view.impl.ContainerView3053;
import com.qihoo360.newssdkad.view.impl.ContainerView3054;
import com.qihoo360.newssdkad.view.impl.ContainerView3070;
import com.qihoo360.newssdkad.view.impl.ContainerView3071;

import java.util.HashMap;

public enum ContainerType {
    /**
     * Splash containers use the 2000 range; further down, the category cannot be inferred from the
     * id range, because graphic, video and reward entries share ranges.
     */
    CONTAINER_TYPE_2001(2001, AdType.SPLASH, ContainerSplashView.class),
    CONTAINER_TYPE_2004(2004, AdType.SPLASH, ContainerSplashGdtApiNative.class),
    CONTAINER_TYPE_2005(2005, AdType.SPLASH, ContainerSplashOppo.class), // oppo
    CONTAINER_TYPE_2006(2006, AdType.SPLASH, ContainerSplashLinkView.class),
    CONTAINER_TYPE_2007(2007, AdType.SPLASH, ContainerSplashCSJ.class), // 穿山甲
    CONTAINER_TYPE_2008(2008, AdType.SPLASH, ContainerSplashHuawei.class), // 华为
    CONTAINER_TYPE_2009(2009, AdType.SPLASH, ContainerSplashTorch.class),
    CONTAINER_TYPE_2010(2010, AdType.SPLASH, ContainerSplashLinkViewTorch.class),
    CONTAINER_TYPE_2011(2011, AdType.SPLASH, ContainerSplashGDT.class), // 广点通
    CONTAINER_TYPE_2012(2012, AdType.SPLASH, ContainerSplashBaidu.class), // 百度
    CONTAINER_TYPE_3030(3030, AdType.NATIVE_GRAPHIC, ContainerView3030.class),
    CONTAINER_TYPE_3031(3031, AdType.NATIVE_GRAPHIC, ContainerView3031.class),
    CONTAINER_TYPE_3032(3032, AdType.NATIVE_GRAPHIC, ContainerView3032.class),
    CONTAINER_TYPE_3035(3035, AdType.NATIVE_GRAPHIC, ContainerView3035.class),
    CONTAINER_TYPE_3036(3036, AdType.NATIVE_GRAPHIC, ContainerView3036.class),
    CONTAINER_TYPE_3037(3037, AdType.NATIVE_GRAPHIC, ContainerView3037.class),
    CONTAINER_TYPE_3038(3038, AdType.NATIVE_GRAPHIC, ContainerView3038.class),
    /**
     * 3039 is the only entry in this block whose view class is not named after its id.
     */
    CONTAINER_TYPE_3039(3039, AdType.NATIVE_GRAPHIC, ContainerServo.class),
    CONTAINER_TYPE_3041(3041, AdType.NATIVE_GRAPHIC, ContainerView3041.class),
    CONTAINER_TYPE_3042(3042, AdType.NATIVE_GRAPHIC, ContainerView3042.class),
    CONTAINER_TYPE_3043(3043, AdType.NATIVE_GRAPHIC, ContainerView3043.class),
    CONTAINER_TYPE_3044(3044, AdType.NATIVE_GRAPHIC, ContainerView3044.class),
    CONTAINER_TYPE_3045(3045, AdType.NATIVE_GRAPHIC, ContainerView3045.class),
    CONTAINER_TYPE_3046(3046, AdType.NATIVE_GRAPHIC, ContainerView3046.class),
    CONTAINER_TYPE_3047(3047, AdType.NATIVE_GRAPHIC, ContainerView3047.class),
    CONTAINER_TYPE_3050(3050, AdType.NATIVE_GRAPHIC, ContainerView3050.class),
    CONTAINER_TYPE_3051(3051, AdType.NATIVE_GRAPHIC, ContainerView3051.class),
    CONTAINER_TYPE_3052(3052, AdType.NATIVE_GRAPHIC, ContainerView3052.class),
    CONTAINER_TYPE_3053(3053, AdType.NATIVE_GRAPHIC, ContainerView3053.class),
    CONTAINER_TYPE_3054(3054, AdType.NATIVE_GRAPHIC, ContainerView3054.class),
    CONTAINER_TYPE_3070(3070, AdType.NATIVE_GRAPHIC, ContainerView3070.class),
    CONTAINER_TYPE_3071(3071, AdType.NATIVE_GRAPHIC, ContainerView3071.class),
    /**
     * The charge and H5 containers keep the NATIVE_GRAPHIC category although their ids lie outside
     * the 30xx block.
     */
    CONTAINER_CHARGE_3101(3101, AdType.NATIVE_GRAPHIC, ContainerCharge.class),
    CONTAINER_CHARGE_3102(3102, AdType.NATIVE_GRAPHIC, ContainerChargeBig.class),
    CONTAINER_CHARGE_3103(3103, AdType.NATIVE_GRAPHIC, ContainerChargeThree.class),
    CONTAINER_H5_3201(3201, AdType.NATIVE_GRAPHIC, ContainerCommonH5.class),
    CONTAINER_TORCH_4004(4004, AdType.NATIVE_VIDEO, ContainerTorch4004.class),
    CONTAINER_TORCH_4005(4005, AdType.NATIVE_VIDEO, ContainerChargeTorchVideo.class),
    /**
     * 4006 is graphic while its neighbours 4004 and 4005 are video, so read the category from each
     * constant rather than from its id range.
     */
    CONTAINER_TORCH_4006(4006, AdType.NATIVE_GRAPHIC, ContainerVideoCoverBig.class),
    CONTAINER_CSJ_5005(5005, AdType.NATIVE_VIDEO, ContainerCSJ5005.class), // 穿山甲
    /**
     * 5006 is a reward video entry backed by the base AdContainerView class instead of a dedicated
     * subclass.
     */
    CONTAINER_CSJ_5006(5006, AdType.REWARD_VIDEO, AdContainerView.class),
    CONTAINER_CSJ_5007(5007, AdType.NATIVE_VIDEO, ContainerChargeCSJVideo.class),
    CONTAINER_CSJ_5008(5008, AdType.NATIVE_VIDEO, ContainerCSJ5008.class),
    CONTAINER_CSJ_5009(5009, AdType.NATIVE_VIDEO, ContainerCSJ5009.class),
    CONTAINER_GDTAPI_6004(6004, AdType.NATIVE_VIDEO, ContainerGdtApi6004.class),
    /**
     * 6005 is the only other REWARD_VIDEO entry besides 5006.
     */
    CONTAINER_GDTAPI_6005(6005, AdType.REWARD_VIDEO, ContainerGdtApi6005.class),
    CONTAINER_HUAWEI_7005(7005, AdType.NATIVE_VIDEO, ContainerHuawei7005.class),
    CONTAINER_HUAWEI_7007(7007, AdType.NATIVE_VIDEO, ContainerChargeHuaweiVideo.class),
    CONTAINER_GDT_8001(8001, AdType.NATIVE_VIDEO, ContainerGDT8001.class) // GDT
    ;

    /**
     * Typed as Class<?>, so the compiler does not check that each entry is a view type.
     */
    public final Class<?> viewClass;
    /**
     * Assigned in the constructor from the shared counter; it is separate from typeId and is not
     * used as the map key.
     */
    public final int sequence;
    /**
     * Serves as the key in containerMap. Every id listed here is distinct; a repeated id would
     * make the later constant replace the earlier one in the map.
     */
    public final int typeId;
    public final AdType category;

    public static final Companion companion = new Companion();
    /**
     * Declared after the constants, so it is still null while they are being constructed. It is
     * created before the static block below, and that block is the first point where the map can
     * be filled.
     */
    private static final HashMap<Integer, ContainerType> containerMap = new HashMap<>();

    private ContainerType(int typeId, AdType category, Class<?> viewClass) {
        this.typeId = typeId;
        this.category = category;
        this.viewClass = viewClass;
        // An enum constructor may not read or write the enum's own non-constant static fields, so
        // the counter lives in SharedState. Post-increment gives this constant the old value: if
        // count starts at 0, the first constant gets 0, the second gets 1, and so on.
        this.sequence = SharedState.count++;
    }

    public static final class Companion {
        private Companion() {
        }
    }

    static {
        // values() returns a new array on each call; reading it once means the loop works on a
        // single copy.
        ContainerType[] types = values();
        int count = types.length;

        for (int index = 0; index < count; ++index) {
            ContainerType t = types[index];
            // typeId is autoboxed here, so any lookup must use an Integer key with the same value.
            containerMap.put(t.typeId, t);
        }

    }
}
