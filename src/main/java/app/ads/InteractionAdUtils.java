/*
 * Tracks how many interaction ads were shown, keeping the count and last show time in
 * AdCloudConfigStore.
 */
package app.ads;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

public final class InteractionAdUtils {

      public static final InteractionAdUtils INSTANCE = new InteractionAdUtils();
      public static String tag = "InteractionAdUtils";

      private InteractionAdUtils() {
      }

      /**
       * True only when size is strictly greater than the stored show count: with 2 shows, size 3
       * passes and size 2 does not.
       */
      public static boolean hasQuotaLeft(int size, Context context) {
            int showNum = AdCloudConfigStore.getInteractionShowNumber(context);
            Logger2.d(tag, "showNum:" + showNum + ",size:" + size);
            return size > showNum;

      }

      /**
       * Reads the count and stores it plus one, then stores the current time; the two writes are
       * separate calls.
       */
      public static void recordShown(Context context) {

            Intrinsics.checkNotNullParameter(context, "context");

            int showNum = AdCloudConfigStore.getInteractionShowNumber(context);
            AdCloudConfigStore.saveInteractionShowNumber(context, ++showNum);
            AdCloudConfigStore.saveInteractionLastShowTime(context, System.currentTimeMillis());
            Logger2.d(tag, Integer.valueOf(showNum));

      }


}
