/*
 * Drives ImagePickerModule through JsSide and inspects the picture selector's singleton config
 * that openPicker fills. Each test opens the picker first and then acts as the library would:
 * starting the gallery activity, calling the result listener with chosen media, or running the
 * compress engine on files. Images are written as real PNG files so that sizes and dimensions can
 * be read back.
 */
package com.cydazo.xingqiu.ImagePicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockingDetails;
import static org.mockito.Mockito.verify;
import static com.cydazo.xingqiu.JsSide.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cydazo.xingqiu.JsSide;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.utils.DoubleUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import javax.imageio.ImageIO;

/** openPicker opens the gallery as configured, and the picked items resolve the promise. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Resuming makes this activity the context's current one; the gallery is started from it,
     * which is why getNextStartedActivity is read from this activity.
     */
    private final JsSide js = new JsSide().resume(activity);
    /**
     * Mocked so that each test can capture what resolve received.
     */
    private final Promise promise = mock(Promise.class);

    @After
    public void tearDown() {
        // Clears the selector provider singleton so that a config from one test does not carry
        // into the next.
        SelectorProviders.getInstance().destroy();
    }

    /** Opens the picker as the JS side does; the library ignores a second open within 600 ms. */
    private SelectorConfig openPicker(ReadableMap pickConf) throws ReflectiveOperationException {
        Field lastClickTime = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastClickTime.setAccessible(true);
        // Setting the stored time to -1000 puts the last open far in the past, so the guard lets
        // this open through even right after the previous one.
        lastClickTime.setLong(null, -1000);
        js.<ImagePickerModule>module("ImagePicker").openPicker(pickConf, promise);
        // openPicker stores its choices in the provider singleton, so they are read back from
        // there.
        return SelectorProviders.getInstance().getSelectorConfig();
    }

    /** A PNG of random pixels, which no encoder shrinks much. */
    private File image(String name, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Seed 1 makes the pixels, and so the file sizes, the same on every run.
        Random random = new Random(1);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // A random colour per pixel leaves little for PNG compression to exploit;
                // TYPE_INT_RGB ignores the top alpha byte.
                image.setRGB(x, y, random.nextInt());
            }
        }
        File file = new File(activity.getCacheDir(), name);
        ImageIO.write(image, "png", file);
        return file;
    }

    @Test
    public void openPickerConfiguresTheGalleryAndOpensIt() throws Exception {
        // An empty map leaves each option to the module's defaults: nine items, at most one video,
        // images and video mixed, and all media types.
        SelectorConfig config = openPicker(JavaOnlyMap.of());
        assertEquals(9, config.maxSelectNum);
        assertEquals(1, config.maxVideoSelectNum);
        assertTrue(config.isWithVideoImage);
        assertEquals(SelectMimeType.ofAll(), config.chooseMode);
        // The select text colour comes from the app's ps_color_white resource.
        assertEquals(activity.getColor(com.cydazo.xingqiu.R.color.ps_color_white),
                config.selectorStyle.getSelectMainStyle().getSelectTextColor());

        Intent started = shadowOf(activity).getNextStartedActivity();
        // The module starts the library's supporter activity.
        assertEquals(PictureSelectorSupporterActivity.class.getName(), started.getComponent().getClassName());
        PictureSelectorSupporterActivity gallery =
                Robolectric.buildActivity(PictureSelectorSupporterActivity.class, started).setup().get();
        // Building that activity from the started intent shows that the intent alone opens the
        // gallery, with one fragment.
        assertEquals(1, gallery.getSupportFragmentManager().getFragments().size());

        // With maxVideoSelectNum 0 and withSelectVideoImage false, the config limits picks to
        // three, allows images only, and turns mixing off.
        config = openPicker(JavaOnlyMap.of("maxSelectNum", 3, "maxVideoSelectNum", 0, "withSelectVideoImage", false));
        assertEquals(3, config.maxSelectNum);
        assertEquals(SelectMimeType.ofImage(), config.chooseMode);
        assertFalse(config.isWithVideoImage);
    }

    @Test
    public void pickedItemsResolveThePromiseWithTheCompressedPathWinning() throws Exception {
        SelectorConfig config = openPicker(JavaOnlyMap.of());
        File original = image("original.png", 40, 30);
        // The original is 40x30 and the compressed file 20x15, so the result can show which file
        // was reported.
        File compressed = image("compressed.png", 20, 15);
        LocalMedia picture = LocalMedia.generateLocalMedia(activity, original.getAbsolutePath());
        picture.setCompressPath(compressed.getAbsolutePath());
        File clip = new File(activity.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // 1234 zero bytes; only the length is checked.
            out.write(new byte[1234]);
        }
        LocalMedia video = LocalMedia.generateLocalMedia(activity, clip.getAbsolutePath());
        video.setDuration(5000);

        // Calling the listener directly plays the user confirming these two items in this order.
        config.onResultCallListener.onResult(new ArrayList<>(Arrays.asList(picture, video)));
        ArgumentCaptor<ReadableArray> result = ArgumentCaptor.forClass(ReadableArray.class);
        verify(promise).resolve(result.capture());
        ReadableMap first = result.getValue().getMap(0);
        assertEquals("file://" + compressed.getAbsolutePath(), first.getString("path"));
        assertEquals("image/png", first.getString("mime"));
        assertEquals(20, first.getInt("width"));
        assertEquals(15, first.getInt("height"));
        assertEquals(compressed.length(), first.getInt("size"));
        ReadableMap second = result.getValue().getMap(1);
        assertEquals("video/mp4", second.getString("mime"));
        // Duration passes through as set: 5000.
        assertEquals(5000, second.getInt("duration"));
        assertEquals(1234, second.getInt("size"));
    }

    @Test
    public void compressEngineShrinksImagesOver1024KbAndLeavesSmallOnes() throws Exception {
        SelectorConfig config = openPicker(JavaOnlyMap.of());
        // 700 x 700 random pixels is 490000 pixels at about three bytes each, near 1.47 MB, which
        // the next line checks is over 1024 * 1024 = 1048576 bytes; the 40 x 30 image stays far
        // under that.
        File big = image("big.png", 700, 700);
        File small = image("small.png", 40, 30);
        assertTrue(big.length() > 1024 * 1024);
        OnKeyValueResultCallbackListener call = mock(OnKeyValueResultCallbackListener.class);

        config.compressFileEngine.onStartCompress(activity,
                new ArrayList<>(Arrays.asList(Uri.fromFile(big), Uri.fromFile(small))), call);
        // The engine reports later, so the main looper is idled until both files have called back.
        await(() -> mockingDetails(call).getInvocations().size() == 2);
        ArgumentCaptor<String> path = ArgumentCaptor.forClass(String.class);
        // The key is the source path, and the value is a new, smaller file.
        verify(call).onCallback(eq(big.getAbsolutePath()), path.capture());
        File shrunk = new File(path.getValue());
        assertNotEquals(big, shrunk);
        assertTrue(shrunk.length() > 0 && shrunk.length() < big.length());
        // A file under the limit comes back with its own path as both key and value.
        verify(call).onCallback(small.getAbsolutePath(), small.getAbsolutePath());
    }
}
