/*
 * Runs an auto-advancing ViewPager for a MainTabFragment that is reached only through a weak
 * reference. Each MSG_UPDATE_IMAGE shows the next page and re-posts itself through the fragment's
 * handler after MSG_DELAY, which forms a loop. Queued updates are cleared on every message, so
 * MSG_KEEP_SILENT pauses the loop by posting nothing, MSG_BREAK_SILENT restarts it, and
 * MSG_PAGE_CHANGED resyncs the page counter.
 */
package com.zp365.zhnmshop.handler;

import android.os.Handler;
import android.os.Message;

import com.zp365.zhnmshop.fragment.MainTabFragment;

import java.lang.ref.WeakReference;

public class ImageHandler extends Handler {
    private String TAG = "ImageHandler";
    /**
     * 请求更新显示的View。
     */
    public static final int MSG_UPDATE_IMAGE  = 1;
    /**
     * 请求暂停轮播。
     */
    public static final int MSG_KEEP_SILENT   = 2;
    /**
     * 请求恢复轮播。
     */
    public static final int MSG_BREAK_SILENT  = 3;
    /**
     * 记录最新的页号，当用户手动滑动时需要记录新页号，否则会使下一个展示的页号出现错误。
     */
    public static final int MSG_PAGE_CHANGED  = 4;

    // 轮播间隔时间
    public static final long MSG_DELAY = 2000;

    // 使用弱引用避免Handler泄露.这里的泛型参数可以不是Activity，也可以是Fragment等
    private WeakReference<MainTabFragment> weakReference;
    private int currentItem = 0;

    public ImageHandler(WeakReference<MainTabFragment> wk){
        weakReference = wk;
    }

    @Override
    public void handleMessage(Message msg){
        super.handleMessage(msg);
        // If the fragment has been collected, the message is dropped without re-posting, which
        // also ends the loop.
        MainTabFragment fragment = weakReference.get();
        if (fragment==null){
            //Activity已经回收，无需再处理UI了
            return ;
        }
        //检查消息队列并移除未发送的消息，这主要是避免在复杂环境下消息出现重复等问题。
        if (fragment.handler.hasMessages(MSG_UPDATE_IMAGE)){
            fragment.handler.removeMessages(MSG_UPDATE_IMAGE);
        }
        switch (msg.what) {
            case MSG_UPDATE_IMAGE:
                // Example: a counter of 3 becomes 4, and page 4 is shown.
                currentItem++;
                fragment.mViewPager.setCurrentItem(currentItem);
                //准备下次播放
                fragment.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                break;
            case MSG_KEEP_SILENT:
                //只要不发送消息就暂停了
                break;
            case MSG_BREAK_SILENT:
                fragment.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                break;
            case MSG_PAGE_CHANGED:
                //记录当前的页号，避免播放的时候页面显示不正确。
                currentItem = msg.arg1;
                break;
            default:
                break;
        }
    }
}
