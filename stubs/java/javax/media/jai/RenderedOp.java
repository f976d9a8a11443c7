/*
 * Stand-in for the imaging library's javax.media.jai.RenderedOp: an operation from JAI.create
 * that is rendered when createInstance() is called.
 */
package javax.media.jai;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;

public class RenderedOp {

	private final Image source;
	private final WarpPerspective warp;

	RenderedOp(Image source, WarpPerspective warp) {
		this.source = source;
		this.warp = warp;
	}

	public RenderedImage createInstance() {
		// JAI's RenderedOp is itself an image; this one renders only here, and always into
		// premultiplied ARGB whatever the source's type.
		BufferedImage src = new BufferedImage(source.getWidth(null), source.getHeight(null), BufferedImage.TYPE_INT_ARGB_PRE);
		Graphics2D g = src.createGraphics();
		g.drawImage(source, 0, 0, null);
		g.dispose();
		return warp.warp(src);
	}
}
