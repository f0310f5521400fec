// Stand-in server: placeholder images for every image URL it hands out
// (/img/<name>/w/<W>/h/<H>/q/<Q>), one solid colour per name.
package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

class Media {

    private static final Pattern IMG = Pattern.compile("/img/([^/]+)/w/(\\d+)/h/(\\d+)");

    static void register(StandInServer s) {
        s.raw("/img/", (ex, c) -> {
            Matcher m = IMG.matcher(c.path);
            if (!m.find()) {
                StandInServer.send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            int w = Math.min(Integer.parseInt(m.group(2)), 1280);
            int h = Math.min(Integer.parseInt(m.group(3)), 1280);
            BufferedImage img = new BufferedImage(Math.max(w, 1), Math.max(h, 1), BufferedImage.TYPE_INT_RGB);
            int rgb = 0x404040 | (m.group(1).hashCode() & 0xBFBFBF);
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            StandInServer.send(ex, 200, "image/png", out.toByteArray());
        });
    }
}
