/*
 * Draws a line chart of integer levels as a smooth red curve over a gradient fill, with a gray
 * baseline at the chart height. setData turns each level into a y coordinate and setContentWidth
 * sets the horizontal spacing; both trigger a redraw. Each onDraw rebuilds the point list from the
 * entries, draws the curve, and then draws the fill from the same points. The stored entries, the
 * computed points and the step width are shared state between these stages, and the field
 * initializers need the Context, which is available because they run after the View constructor.
 */
package com.draritra.equalizer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class CurveView extends View {

    /**
     * Number of slots across the screen plus one; the step between points is the screen width
     * divided by (contentWidth - 1). It must stay above 1, since integer division by zero throws.
     */
    private int contentWidth = 10;
    private final int screenWidth = getScreenWidth(getContext());
    /**
     * Drawing height in pixels for the chart: setData maps levels into 0..chartHeight, and the
     * baseline is drawn at this y.
     */
    private final int chartHeight = dpToPx(getContext(), 100);
    private final int margin = dpToPx(getContext(), 10);

    private Paint gridPaint;
    private Paint curvePaint;
    private Paint fillPaint;

    private final List<Pair<String, Float>> entries = new ArrayList<>(); // 坐标点列表
    /**
     * Horizontal distance in pixels between neighbouring points, recomputed by getSpaceLength from
     * screenWidth and contentWidth.
     */
    private int stepWidth;


    /**
     * Pixel coordinates built from entries on each draw: first is x, second is y.
     */
    private final List<Pair<Float, Float>> points = new ArrayList<>(); // 坐标点列表
    /**
     * Selects the fill branch; drawCurve sets it to true, and onDraw always calls drawCurve before
     * drawFill.
     */
    private boolean curved;


    public CurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CurveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        return size.x;
    }

    public void setContentWidth(int contentWidth) {
        // The +1 cancels the -1 in getSpaceLength, so stepWidth becomes screenWidth divided by the
        // value passed. For example, passing 9 on a 1080 px screen gives a step of 120 px. Passing
        // 0 divides by zero.
        this.contentWidth = contentWidth + 1;
        getSpaceLength();
        invalidate();
    }



    /**
     * Maps each level v to y = chartHeight - (v + 1) / 15 * chartHeight, so v = 14 reaches the top
     * (y = 0) and v = -1 sits on the baseline. With chartHeight 300 and v = 2, y = 300 - 3/15 *
     * 300 = 240. The label is the index as text.
     */
    public void setData(int[] frequencies) {
        this.entries.clear();
        float baseline = chartHeight;
        float maxValue = 1.0f * 15;
        for (int i = 0; i < frequencies.length; i++) {
            float normalizedValue = 1.0f * frequencies[i];
            float yValue = baseline - (normalizedValue + 1) / maxValue * chartHeight;
            this.entries.add(new Pair<>(i + "", yValue));
        }
        invalidate();
        // requestLayout runs in addition to invalidate, so a new data set also causes a layout
        // pass.
        requestLayout();
    }

    private void init() {
        // Needs screenWidth and contentWidth, which the field initializers set before the
        // constructor body runs.
        getSpaceLength();
        initGridPaint();
        initCurvePaint();
        initFillPaint();
    }

    private void getSpaceLength() {
        stepWidth = screenWidth / (contentWidth - 1);
    }

    private void initGridPaint() {
        gridPaint = new Paint();
        gridPaint.setColor(Color.GRAY);
        gridPaint.setStrokeWidth(dpToPx(getContext(), 0.5f));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
    }

    private void initCurvePaint() {
        curvePaint = new Paint();
        curvePaint.setColor(Color.RED);
        curvePaint.setStrokeWidth(dpToPx(getContext(), 3));
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeCap(Paint.Cap.ROUND);
        curvePaint.setAntiAlias(true);
    }

    private void initFillPaint() {
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        // The gradient's start and end share an x, so the colour changes only vertically, from y =
        // 0 to chartHeight. MIRROR reflects it below chartHeight down to the view bottom.
        LinearGradient shader = new LinearGradient(getWidth(), 0, getWidth(), chartHeight, Color.parseColor("#aaFE3B1F"), Color.parseColor("#FFffffff"), Shader.TileMode.MIRROR);
        fillPaint.setShader(shader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: computePoints also draws the curve and sets curved, and drawFill, painted
        // last, lies over the curve.
        drawLabels(canvas);
        drawBaseline(canvas);
        computePoints(canvas);
        drawFill(canvas);
    }

    private void drawLabels(Canvas canvas) {
        for (int i = 0; i < entries.size(); i++) {
        }
    }

    /**
     * Point i is placed at x = i * stepWidth. With a 120 px step, the fourth entry (i = 3) lands
     * at x = 360 and keeps the y set by setData.
     */
    private void computePoints(Canvas canvas) {
        points.clear();
        for (int i = 0; i < entries.size(); i++) {
            Pair<String, Float> entry = entries.get(i);
            Pair<Float, Float> point = new Pair<>(i * stepWidth + 0.0f, entry.second);
            points.add(point);
        }
        drawCurve(canvas);
    }

    /**
     * All segments are appended to one Path, and the path is drawn after each append, so earlier
     * segments are painted again on each iteration. Fewer than two points draw nothing.
     */
    private void drawCurve(Canvas canvas) {
        curved = true;
        List<PointF> coordinateList = getPoints();

        Path path = new Path();
        for (int i = 0; i < coordinateList.size() - 1; i++) {
            PointF start = coordinateList.get(i);
            PointF end = coordinateList.get(i + 1);

            // 根据两个相邻点的距离和偏移量计算控制点
            PointF control1 = new PointF();
            PointF control2 = new PointF();

            // Both control points share the midpoint x but keep the y of their own end. This makes
            // each segment leave and arrive horizontally. For start (0,50) and end (100,10), the
            // control points are (50,50) and (50,10).
            control1.x = (start.x + end.x) / 2;
            control1.y = start.y;
            control2.x = (start.x + end.x) / 2;
            control2.y = end.y;

            // 移动到起点坐标
            path.moveTo(start.x, start.y);

            // 绘制三次贝塞尔曲线
            path.cubicTo(control1.x, control1.y, control2.x, control2.y, end.x, end.y);

            // 绘制路径
            canvas.drawPath(path, curvePaint);
        }
    }

    /**
     * In the curved branch, each moveTo starts a separate contour for one span. Each contour is
     * that span's curve, a drop to the view bottom at end.x, and a run back along the bottom to
     * start.x. The fill therefore reaches getHeight(), not the baseline at chartHeight.
     */
    private void drawFill(Canvas canvas) {
        List<PointF> coordinateList = getPoints();
        if (curved) {
            Path path = new Path();

            for (int i = 0; i < coordinateList.size() - 1; i++) {
                PointF start = coordinateList.get(i);
                PointF end = coordinateList.get(i + 1);

                // 根据两个相邻点的距离和偏移量计算控制点
                PointF control1 = new PointF();
                PointF control2 = new PointF();

                control1.x = (start.x + end.x) / 2;
                control1.y = start.y;
                control2.x = (start.x + end.x) / 2;
                control2.y = end.y;

                // 移动到起点坐标
                path.moveTo(start.x, start.y);

                // 绘制三次贝塞尔曲线
                path.cubicTo(control1.x, control1.y, control2.x, control2.y, end.x, end.y);
                // 连接到图表底部（以形成填充区域）
                path.lineTo(end.x, getHeight());

                // 连接到图表底部（以形成填充区域）
                path.lineTo(start.x, getHeight());
            }

            // 结束路径
            path.close();

            // 绘制填充路径
            canvas.drawPath(path, fillPaint);
        } else {
            Path path = new Path();

            // 将第一个点添加到路径中
            path.moveTo(coordinateList.get(0).x, coordinateList.get(0).y);

            // 将剩余的点连接到路径
            for (int i = 1; i < coordinateList.size(); i++) {
                path.lineTo(coordinateList.get(i).x, coordinateList.get(i).y);
            }

            // 连接到图表底部（以形成填充区域）
            path.lineTo(coordinateList.get(coordinateList.size() - 1).x, getHeight());

            // 连接到图表底部（以形成填充区域）
            path.lineTo(coordinateList.get(0).x, getHeight());

            // 结束路径
            path.close();

            // 绘制填充路径
            canvas.drawPath(path, fillPaint);
        }
    }

    /**
     * Builds fresh PointF copies of the current points on each call, so callers get a new list and
     * can't alter the stored pairs.
     */
    private List<PointF> getPoints() {
        List<PointF> coordinateList = new ArrayList<>();
        for (Pair<Float, Float> entry : points) {
            PointF coordinate = new PointF(entry.first, entry.second);
            coordinateList.add(coordinate);
        }
        return coordinateList;
    }

    private void drawBaseline(Canvas canvas) {
        float baseline = chartHeight;
        // The line spans the full screen width, not the view width, at y = chartHeight.
        canvas.drawLine(0, baseline, screenWidth, baseline, gridPaint);
    }
}
