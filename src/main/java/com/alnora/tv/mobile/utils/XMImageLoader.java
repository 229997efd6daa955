/*
 * Wraps one shared Universal Image Loader instance that fetches images by URL into views, with a
 * disk cache in a folder of its own and a size-bounded memory cache. initParameters must run
 * first: it stores the context, takes the library loader and configures it, and the load, cache
 * and decode methods rely on those two fields. Each load call skips empty URLs, builds display
 * options from a placeholder resource (and optionally rounded corners), and passes the request to
 * the library. The library fills either an ImageView or, through a wrapper, any View's background.
 */
package com.alnora.tv.mobile.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class XMImageLoader {
    /**
     * Created lazily by getInstance; being static, one instance serves the whole process.
     */
    private static XMImageLoader mImageLoader;
    /**
     * Set by initParameters; decorateView and readBitMap reach resources through it, so both need
     * initParameters to have run.
     */
    private Context mContext;
    private static final String TAG="XMImageLoader";
    private ImageLoader mLoader;
    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes, used both as the configured size and as the limit of
     * the explicit LruDiskCache.
     */
    private final static int DISK_CACHE_SIZE = 100*1024*1024;

    private XMImageLoader(){
    }

    /**
     * Synchronized so two threads calling at once cannot each create an instance; later calls
     * return the first one.
     */
    public static synchronized XMImageLoader getInstance(){
        if(mImageLoader == null ){
            mImageLoader = new XMImageLoader();
        }
        return mImageLoader;
    }

    /**
     * initImageLoader installs an XMLruMemoryCache, so the cast holds once initParameters has run.
     */
    public XMLruMemoryCache getMemoryCache(){
        return (XMLruMemoryCache) mLoader.getMemoryCache();
    }

    /**
     * Must precede any load or cache call: mLoader is null until the next line, and
     * initImageLoader calls init on it.
     */
    public void initParameters(Context ctx){
        mContext = ctx;
        mLoader = ImageLoader.getInstance();
        initImageLoader(mContext);

    }

    /**
     * A positive id is a drawable resource shown while loading, for an empty URI and on failure; 0
     * or less shows none. These requests skip the memory cache and use the disk cache. RGB_565
     * stores 2 bytes per pixel instead of the 4 of ARGB_8888.
     */
    private DisplayImageOptions getOptions(int id){
        if(id > 0){
            return  new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageOnFail(id)
                    .showImageForEmptyUri(id)
                    .showImageOnLoading(id)
                    .build();
        }else{
            return  new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
    }

    /**
     * Same as getOptions(int), but draws the image with corners rounded by cornerRadius pixels.
     */
    private DisplayImageOptions getOptions(int cornerRadius, int id){
        if(id > 0){
            return  new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageOnFail(id)
                    .showImageForEmptyUri(id)
                    .showImageOnLoading(id)
                    .displayer(new RoundedBitmapDisplayer(cornerRadius))
                    .build();
        }else{
            return  new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new RoundedBitmapDisplayer(cornerRadius))
                    .build();
        }
    }

    /**
     * Builds the library configuration and initializes the shared loader with it, so mLoader must
     * already be set.
     */
    @SuppressWarnings("deprecation")
    private void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                context);
        config.threadPoolSize(5);
        // Thread.NORM_PRIORITY is 5, so load threads run at priority 3, below normal-priority
        // threads.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.diskCacheSize(DISK_CACHE_SIZE);
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheFileCount(200);
        // The cache in this folder keeps to the size and file count above. Only if it cannot be
        // opened does the loader build its default cache from them.
        try {
            config.diskCache(new LruDiskCache(new File(getImageCacheDir()), null, new Md5FileNameGenerator(),
                    DISK_CACHE_SIZE, 200));
        } catch (IOException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        // An eighth of the app's memory class, as the loader's own default LruMemoryCache.
        int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // With a memory class of 128 MB: 128 * 1024 * 1024 / 8 = 16,777,216 bytes.
        config.memoryCache(new XMLruMemoryCache(memoryClass * 1024 * 1024 / 8));
        // LIFO starts the most recently queued requests before earlier ones still waiting.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        mLoader.init(config.build());
    }

    public void clearCache(){
        mLoader.getMemoryCache().clear();
        mLoader.clearMemoryCache();
    }

    public void loadBitmap(ImageView view, String url){
        // TextUtils.isEmpty is true for null and "", so such URLs leave the view untouched; this
        // overload shows no placeholder.
        if(!TextUtils.isEmpty(url)) mLoader.displayImage(obtainRealUri(url), view,getOptions(0), null);
    }

    public void loadBitmap(ImageView view, String url,int id){
        if(!TextUtils.isEmpty(url)) mLoader.displayImage(obtainRealUri(url), view, getOptions(id), null);
    }

    public void loadRoundBitmap(ImageView view, String url,int id){
        // The corner radius is fixed at 10 pixels.
        if(!TextUtils.isEmpty(url)) mLoader.displayImage(obtainRealUri(url), view, getOptions(10,id), null);
    }

    public void loadBitmap(View view, String  url,int id){
        // decorateView lets the library write into any View's background rather than an
        // ImageView's source.
        if(!TextUtils.isEmpty(url)) mLoader.displayImage(obtainRealUri(url),decorateView(view) , getOptions(id), null);
    }

    /**
     * Returns the URL unchanged; every load passes its URL through here.
     */
    private String obtainRealUri(String url){
        return url;
    }

    /**
     * Both setters put the image into the view's background. The bitmap one wraps it in a
     * BitmapDrawable built with mContext's resources, so it is scaled for the screen density.
     */
    private ImageAware decorateView(View view){
        return new ViewAware(view) {
            @SuppressLint("NewApi")
            @Override
            protected void setImageDrawableInto(Drawable drawable, View view) {
                view.setBackground(drawable);
            }

            @SuppressLint("NewApi")
            @Override
            protected void setImageBitmapInto(Bitmap bitmap, View view) {
                view.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
            }
        };
    }

    /**
     * Decodes a raw resource directly as RGB_565, bypassing the loader and its caches. It returns
     * null if the data cannot be decoded, and openRawResource throws Resources.NotFoundException
     * for an unknown id.
     */
    public Bitmap readBitMap(int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = mContext.getResources().openRawResource(resId);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        IoUtils.closeSilently(is);
        return bitmap;
    }

    /**
     * 获取网络图片缓存路径
     */
    private String getImageCacheDir() {
        String cachePublicDir = XMFileUtil.getDefaultFilePath("");
        LogUtil.d(TAG,"cacheDir:"+cachePublicDir);
        File cacheDir = new File(cachePublicDir);
        LogUtil.d(TAG,"cacheDir.exists:"+cacheDir.exists());
        // mkdirs also creates any missing parent folders.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // Grants the owner read, write and list access to the folder.
        cacheDir.setReadable(true);
        cacheDir.setWritable(true);
        cacheDir.setExecutable(true);
        return cachePublicDir;
    }


    public interface OnImgUrlListener{
        public void  get(String path);
    }
}
