package com.pdftron.pdf;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.ViewGroup;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.IOException;

/**
 * STAND-IN for the commercial PDF SDK's viewer (see PDFDoc): a plain view that shows the pages of
 * its document one below the other at the width of the view (rendered by PdfBox-Android) and
 * scrolls them with a finger. It converts between page points (origin bottom left) and screen
 * points (the visible area, origin top left), and hands layout, scrolling and drawing to the
 * app's tool manager, whose views lie on the pages. Only the members the app calls are here.
 */
public class PDFViewCtrl extends ViewGroup {

  public enum PagePresentationMode { SINGLE_CONT }

  public enum PageViewMode { FIT_WIDTH }

  public enum DownloadState { }

  public enum PriorEventMode { FLING }

  /** The app's hooks into the viewer. */
  public interface ToolManager {
    void onControlReady();
    void onDestroy();
    void onPause();
    void onResume();
    boolean onScaleBegin(float x, float y);
    void onDocumentDownloadEvent(DownloadState state, int progress, int page, int maxPage, String fileName);
    boolean onDrawEdgeEffects(Canvas canvas, int position, int offset);
    void onCustomEvent(Object obj);
    boolean onScale(float x, float y);
    void onSetDoc();
    boolean onLongPress(MotionEvent e);
    boolean onMove(MotionEvent e1, MotionEvent e2, float x, float y);
    boolean onPointerDown(MotionEvent e);
    boolean onGenericMotionEvent(MotionEvent e);
    boolean onKeyUp(int keyCode, KeyEvent e);
    boolean onFlingStop();
    void onScrollChanged(int l, int t, int oldl, int oldt);
    boolean onUp(MotionEvent e, PriorEventMode mode);
    boolean onSingleTapConfirmed(MotionEvent e);
    void onPostSingleTapConfirmed();
    void onPageTurning(int currentPage, int oldPage);
    void onDraw(Canvas canvas, Matrix tfm);
    boolean onDoubleTap(MotionEvent e);
    void onDoubleTapEnd(MotionEvent e);
    boolean onDown(MotionEvent e);
    boolean onShowPress(MotionEvent e);
    boolean onSingleTapUp(MotionEvent e);
    void onDoubleTapZoomAnimationBegin();
    void onDoubleTapZoomAnimationEnd();
    boolean onDoubleTapEvent(MotionEvent e);
    void onRenderingFinished();
    boolean isCreatingAnnotation();
    void onPullEdgeEffects(int position, float value);
    void onClose();
    void onReleaseEdgeEffects();
    void onChangePointerIcon(PointerIcon icon);
    void onAnnotPainterUpdated(int type, long undoRedoType, CurvePainter painter);
    boolean onScaleEnd(float x, float y);
    void onConfigurationChanged(Configuration config);
    default void onLayout(boolean changed, int l, int t, int r, int b) { }
  }

  private PDFDoc doc;
  private ToolManager toolManager;
  private PagePresentationMode presentationMode = PagePresentationMode.SINGLE_CONT;
  private PageViewMode viewMode = PageViewMode.FIT_WIDTH;
  private int spaceBetween;
  private int padX;
  private int padY;
  private final SparseArray<Bitmap> rendered = new SparseArray<>();
  private float lastY;
  private MotionEvent down;
  private int shownPage;

  public PDFViewCtrl(Context context, AttributeSet attrs) {
    super(context, attrs);
    PDFBoxResourceLoader.init(context);
    setWillNotDraw(false);
  }

  public void setDoc(PDFDoc doc) {
    this.doc = doc;
    rendered.clear();
    scrollTo(0, 0);
    shownPage = getCurrentPage();
    requestLayout();
    invalidate();
    if (toolManager != null) {
      toolManager.onSetDoc();
    }
  }

  public PDFDoc getDoc() {
    return doc;
  }

  public void closeDoc() {
    doc = null;
    rendered.clear();
    invalidate();
    if (toolManager != null) {
      toolManager.onClose();
    }
  }

  public ToolManager getToolManager() {
    return toolManager;
  }

  public void setToolManager(ToolManager toolManager) {
    this.toolManager = toolManager;
  }

  public PagePresentationMode getPagePresentationMode() {
    return presentationMode;
  }

  public void setPagePresentationMode(PagePresentationMode mode) {
    presentationMode = mode;
  }

  public boolean isContinuousPagePresentationMode(PagePresentationMode mode) {
    return mode == PagePresentationMode.SINGLE_CONT;
  }

  public PageViewMode getPageViewMode() {
    return viewMode;
  }

  public void setPageViewMode(PageViewMode mode) {
    viewMode = mode;
  }

  /** Space between pages and padding around them, in dp. */
  public void setPageSpacingDP(int horizontal, int vertical, int horizontalPad, int verticalPad) {
    float density = getResources().getDisplayMetrics().density;
    spaceBetween = Math.round(vertical * density);
    padX = Math.round(horizontalPad * density);
    padY = Math.round(verticalPad * density);
  }

  public int getPageCount() {
    return doc == null ? 0 : doc.getPageCount();
  }

  private double widest() {
    double widest = 0;
    for (int i = 1; i <= getPageCount(); i++) {
      widest = Math.max(widest, doc.getPage(i).getPageWidth());
    }
    return widest;
  }

  /** Screen pixels per page point: the widest page fills the width of the view. */
  public double getZoom() {
    double widest = widest();
    return getWidth() <= 2 * padX || widest == 0 ? 1 : (getWidth() - 2 * padX) / widest;
  }

  /** The page's place on the scrolled content, in pixels. */
  private RectF pageRect(int page) {
    double zoom = getZoom();
    double top = padY;
    for (int i = 1; i < page; i++) {
      top += doc.getPage(i).getPageHeight() * zoom + spaceBetween;
    }
    Page p = doc.getPage(page);
    double left = padX + ((getWidth() - 2 * padX) - p.getPageWidth() * zoom) / 2;
    return new RectF((float) left, (float) top, (float) (left + p.getPageWidth() * zoom),
        (float) (top + p.getPageHeight() * zoom));
  }

  private int contentHeight() {
    return getPageCount() == 0 ? 0 : (int) pageRect(getPageCount()).bottom + padY;
  }

  /** The page at the middle of the visible area (the nearest one between pages), 0 without pages. */
  public int getCurrentPage() {
    float middle = getScrollY() + getHeight() / 2f;
    for (int i = 1; i <= getPageCount(); i++) {
      if (middle <= pageRect(i).bottom + spaceBetween / 2f) {
        return i;
      }
    }
    return getPageCount();
  }

  public double[] convPagePtToHorizonalScrollingPt(double x, double y, int page) {
    RectF rect = pageRect(page);
    double zoom = getZoom();
    return new double[] {rect.left + x * zoom, rect.bottom - y * zoom};
  }

  public double[] convPagePtToScreenPt(double x, double y, int page) {
    double[] pt = convPagePtToHorizonalScrollingPt(x, y, page);
    return new double[] {pt[0] - getScrollX(), pt[1] - getScrollY()};
  }

  public double[] convScreenPtToPagePt(double x, double y, int page) {
    RectF rect = pageRect(page);
    double zoom = getZoom();
    return new double[] {(x + getScrollX() - rect.left) / zoom, (rect.bottom - (y + getScrollY())) / zoom};
  }

  /** The page under the screen point, or -1. */
  public int getPageNumberFromScreenPt(double x, double y) {
    for (int i = 1; i <= getPageCount(); i++) {
      if (pageRect(i).contains((float) (x + getScrollX()), (float) (y + getScrollY()))) {
        return i;
      }
    }
    return -1;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
        getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    measureChildren(widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * The views on the pages are placed by the tool manager when the viewer's bounds change (it moves and resizes them,
   * which asks for another layout: called on every pass, the page would be laid out again each frame).
   */
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    if (changed) {
      rendered.clear();
      if (toolManager != null) {
        toolManager.onLayout(changed, l, t, r, b);
      }
    }
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    for (int i = 1; i <= getPageCount(); i++) {
      RectF rect = pageRect(i);
      if (rect.bottom < getScrollY() || rect.top > getScrollY() + getHeight()) {
        continue;
      }
      if (rendered.get(i) == null) {
        try {
          rendered.put(i, new PDFRenderer(doc.getPdfBox()).renderImage(i - 1, (float) getZoom()));
        } catch (IOException e) {
          continue;
        }
      }
      canvas.drawBitmap(rendered.get(i), null, rect, null);
    }
    super.dispatchDraw(canvas);
    if (toolManager != null) {
      toolManager.onDraw(canvas, getMatrix());
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      lastY = event.getY();
      down = MotionEvent.obtain(event);
      if (toolManager != null) {
        toolManager.onDown(event);
      }
      return true;
    }
    if (event.getAction() == MotionEvent.ACTION_MOVE) {
      if (toolManager != null && toolManager.onMove(down, event, event.getX(), event.getY())) {
        return true;
      }
      int max = Math.max(0, contentHeight() - getHeight());
      scrollTo(0, (int) Math.max(0, Math.min(max, getScrollY() + lastY - event.getY())));
      lastY = event.getY();
      return true;
    }
    return super.onTouchEvent(event);
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    if (toolManager != null) {
      toolManager.onScrollChanged(l, t, oldl, oldt);
      int page = getCurrentPage();
      if (page != shownPage) {
        toolManager.onPageTurning(page, shownPage);
      }
    }
    shownPage = getCurrentPage();
  }
}
