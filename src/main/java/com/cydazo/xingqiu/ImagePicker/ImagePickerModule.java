/*
 * Opens a native media gallery for React Native and resolves the JS promise with a description of
 * each picked file. openPicker builds the picker's look (number badges, send and preview labels,
 * colors), reads limits from the JS options map, and plugs in a Glide-based image loader and a
 * Luban-based compressor. When the user confirms, each LocalMedia becomes a map with path, MIME
 * type, dimensions, byte size and, for videos, duration. ImageFileCompressEngine reports
 * compressed file paths back to the picker, and the result step prefers those over the original
 * path.
 */
package com.cydazo.xingqiu.ImagePicker;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.cydazo.xingqiu.R;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.MediaUtils;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

public class ImagePickerModule extends ReactContextBaseJavaModule {
  public ImagePickerModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  /**
   * Colors are resolved against the current activity and the gallery is launched from it, so this
   * must be called while an activity is attached.
   */
  @ReactMethod
  public void openPicker(ReadableMap pickConf, Promise promise) {
    PictureSelectorStyle selectorStyle = new PictureSelectorStyle();

    SelectMainStyle mainStyle = new SelectMainStyle();
    mainStyle.setSelectNumberStyle(true);
    mainStyle.setPreviewSelectNumberStyle(false);
    mainStyle.setPreviewDisplaySelectGallery(true);
    mainStyle.setPreviewSelectTextSize(14);
    mainStyle.setCompleteSelectRelativeTop(true);
    mainStyle.setPreviewSelectRelativeBottom(true);
    mainStyle.setAdapterItemIncludeEdge(false);
    mainStyle.setSelectBackground(R.drawable.ps_default_num_selector);
    mainStyle.setSelectNormalBackgroundResources(R.drawable.ps_select_complete_bg);
    mainStyle.setSelectNormalTextColor(ContextCompat.getColor(getCurrentActivity(), R.color.ps_color_53575e));
    mainStyle.setSelectNormalText(R.string.ps_send);
    mainStyle.setSelectBackgroundResources(R.drawable.ps_select_complete_bg);
    mainStyle.setSelectText(R.string.ps_send_num);
    mainStyle.setSelectTextColor(ContextCompat.getColor(getCurrentActivity(), R.color.ps_color_white));

    TitleBarStyle titleBarStyle = new TitleBarStyle();
    titleBarStyle.setHideCancelButton(true);
    titleBarStyle.setAlbumTitleRelativeLeft(true);

    BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
    bottomNavBarStyle.setCompleteCountTips(false);
    bottomNavBarStyle.setBottomPreviewNormalText(R.string.ps_preview);
    bottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(getCurrentActivity(), R.color.ps_color_53575e));
    bottomNavBarStyle.setBottomPreviewNormalTextSize(16);
    bottomNavBarStyle.setBottomPreviewSelectText(R.string.ps_preview_num);
    bottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(getCurrentActivity(), R.color.ps_color_white));

    selectorStyle.setTitleBarStyle(titleBarStyle);
    selectorStyle.setBottomBarStyle(bottomNavBarStyle);
    selectorStyle.setSelectMainStyle(mainStyle);


    // Defaults when a key is absent: 9 items in all, at most 1 video, and videos may be mixed with
    // images.
    int maxSelectNum = 9;
    if (pickConf.hasKey("maxSelectNum")) {
      maxSelectNum = pickConf.getInt("maxSelectNum");
    }
    int maxVideoSelectNum = 1;
    if (pickConf.hasKey("maxVideoSelectNum")) {
      maxVideoSelectNum = pickConf.getInt("maxVideoSelectNum");
    }
    boolean withSelectVideoImage = true;
    if (pickConf.hasKey("withSelectVideoImage")) {
      withSelectVideoImage = pickConf.getBoolean("withSelectVideoImage");
    }
    // A maxVideoSelectNum of 0 restricts the gallery to images; any other value, including the
    // default 1, shows images and videos. Example: {maxVideoSelectNum: 0, maxSelectNum: 3} opens
    // an image-only gallery capped at three picks.
    PictureSelector.create(getCurrentActivity())
      .openGallery(maxVideoSelectNum == 0 ? SelectMimeType.ofImage() : SelectMimeType.ofAll())
      .setSelectorUIStyle(selectorStyle)
      .setMaxSelectNum(maxSelectNum)
      .setMaxVideoSelectNum(maxVideoSelectNum)
      .isWithSelectVideoImage(withSelectVideoImage)
      .isMaxSelectEnabledMask(true)
      .setCompressEngine(new ImageFileCompressEngine())
      .setImageEngine(new ImageEngine() {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
          Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
          Glide.with(context)
            .load(url)
            .override(maxWidth, maxHeight)
            .into(imageView);
        }

        @Override
        public void loadAlbumCover(Context context, String url, ImageView imageView)   {

        }

        // Grid thumbnails are decoded at 200x200 and center-cropped so the cells stay uniform and
        // cheap to load.
        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
          Glide.with(context)
            .load(url)
            .override(200, 200)
            .centerCrop()
            .into(imageView);
        }

        @Override
        public void pauseRequests(Context context) {

        }

        @Override
        public void resumeRequests(Context context) {

        }
      })
      .forResult(new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
          // One map is built per item, in the order the picker returned them.
          WritableArray finalResult = new WritableNativeArray();
          for (LocalMedia item: result) {
            WritableNativeMap media = new WritableNativeMap();
            String itemPath;
            // A compressed copy wins when present; otherwise the device path is used, which also
            // covers items the compressor skipped or failed on.
            if (item.getCompressPath() != null) {
              itemPath = item.getCompressPath();
            } else {
              itemPath = item.getRealPath();
            }
            media.putString("path", "file://" + itemPath);
            media.putString("mime", MediaUtils.getMimeTypeFromMediaUrl(itemPath));

            MediaExtraInfo mediaInfo;
            // The MIME prefix picks the probe: video files are measured with the video helper and
            // also get a duration key, while images get width and height only.
            if (media.getString("mime").startsWith("video")) {
              mediaInfo = MediaUtils.getVideoSize(getCurrentActivity(), itemPath);
              media.putInt("duration", (int) item.getDuration());
            } else {
              mediaInfo = MediaUtils.getImageSize(getCurrentActivity(), itemPath);
            }

            media.putInt("height", mediaInfo.getHeight());
            media.putInt("width", mediaInfo.getWidth());

            // Size is the byte length of whichever file was chosen above, so a compressed item
            // reports its compressed size.
            File file = new File(itemPath);
            media.putInt("size", (int) file.length());

            finalResult.pushMap(media);
          }
          // The promise settles once, with the whole array, after every item has been converted.
          promise.resolve(finalResult);

        }

        @Override
        public void onCancel() {
          System.out.println("PhotoPicker cancel");
        }
      });
  }

  @Override
  public String getName() {
    // JavaScript reaches this module as NativeModules.ImagePicker.
    return "ImagePicker";
  }

  /**
   * Compressor the picker calls with the chosen URIs; for each source it reports back through the
   * callback with either a new file path or null.
   */
  private static class ImageFileCompressEngine implements CompressFileEngine {

    @Override
    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
      // ignoreBy(1024) leaves files below that size (Luban counts it in kilobytes) uncompressed;
      // the filter admits a path when it is a local image URL or is not a GIF.
      Luban.with(context).load(source).ignoreBy(1024).filter(new CompressionPredicate() {
          @Override
          public boolean apply(String path) {
              return (PictureMimeType.isUrlHasImage(path) && !PictureMimeType.isHasHttp(path))
                      || !PictureMimeType.isUrlHasGif(path);
          }
      }).setCompressListener(new OnNewCompressListener() {
          @Override
          public void onStart() {
          }

          @Override
          public void onSuccess(String source, File compressFile) {
              // The callback may be null, so both outcomes check it before reporting.
              if (null != call) {
                  call.onCallback(source, compressFile.getAbsolutePath());
              }
          }

          @Override
          public void onError(String source, Throwable e) {
              if (null != call) {
                  // Reporting null keeps the source paired with no compressed path, leaving the
                  // fallback in onResult to use the real path.
                  call.onCallback(source, null);
              }
          }
      }).launch();
    }
  }
}
