package com.dalrelio.photobaby.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;

import com.dalrelio.photobaby.models.CategoriesModel;
import com.dalrelio.photobaby.models.FrameModel;
import com.dalrelio.photobaby.models.StickerModel;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads the frames and sticker categories listed in assets/data.xml in the background, loads each
 * one's thumbnail from assets, and hands both lists to the getter on the main thread.
 * <p>
 * data.xml:
 * <pre>
 * &lt;data&gt;
 *     &lt;frames&gt;
 *         &lt;frame name="1" rewarded="false"/&gt;
 *     &lt;/frames&gt;
 *     &lt;category name="c_1"&gt;
 *         &lt;sticker name="1" rewarded="true"/&gt;
 *     &lt;/category&gt;
 * &lt;/data&gt;
 * </pre>
 * Frames come from frame/NAME.png, stickers from stickers/CATEGORY/NAME.png; categories keep the
 * file's order. A missing or broken file gives the lists parsed up to that point.
 */
public class XMLParser extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "XMLParser";
    private static final String DATA_FILE = "data.xml";

    public interface ImageModelListGetter {
        void getImageModelsCallback(ArrayList<FrameModel> frames, ArrayList<CategoriesModel> categories);
    }

    private final Context context;
    private final ImageModelListGetter getter;
    private final ArrayList<FrameModel> frames = new ArrayList<>();
    private final ArrayList<CategoriesModel> categories = new ArrayList<>();

    public XMLParser(Context context, ImageModelListGetter getter) {
        this.context = context;
        this.getter = getter;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try (InputStream is = context.getAssets().open(DATA_FILE)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");
            ArrayList<StickerModel> stickers = null;
            String category = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                String name = parser.getAttributeValue(null, "name");
                boolean rewarded = Boolean.parseBoolean(parser.getAttributeValue(null, "rewarded"));
                switch (parser.getName()) {
                    case "frame":
                        frames.add(new FrameModel(name, rewarded,
                                loadThumbnail("frame/" + name + ".png")));
                        break;
                    case "category":
                        category = name;
                        stickers = new ArrayList<>();
                        CategoriesModel model = new CategoriesModel();
                        model.setCategoryName(name);
                        model.setStickerModels(stickers);
                        categories.add(model);
                        break;
                    case "sticker":
                        stickers.add(new StickerModel(name, category, rewarded,
                                loadThumbnail("stickers/" + category + "/" + name + ".png")));
                        break;
                }
            }
        } catch (IOException | XmlPullParserException e) {
            Log.e(TAG, "Cannot read " + DATA_FILE, e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        getter.getImageModelsCallback(frames, categories);
    }

    /**
     * decodeSampledBitmap reads the stream twice, so the asset is read into a resettable stream.
     * A missing asset gives null.
     */
    private Bitmap loadThumbnail(String path) {
        try (InputStream is = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return Common.decodeSampledBitmap(new ByteArrayInputStream(out.toByteArray()));
        } catch (IOException e) {
            Log.e(TAG, "Cannot read " + path, e);
            return null;
        }
    }
}
