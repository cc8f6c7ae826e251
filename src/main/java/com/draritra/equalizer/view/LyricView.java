/*
 * Shows time-tagged lyrics as a vertical list that follows playback and can be dragged by touch.
 * loadLyricFile parses the file on a background executor into a map keyed by milliseconds, then,
 * on the UI thread, renumbers it into lyricLines as 0..n-1. findLineIndex maps a playback position
 * to the current line, computeScrollDelta gives the step that moves that line toward maxOffset,
 * and onDraw paints each line at offsetY plus its index times the row height. Dragging changes
 * offsetY directly, and releasing posts message 2 to the supplied handler 3000 ms later.
 */
package com.draritra.equalizer.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.priderio.life.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LyricView extends View {

	private String file;
	/**
	 * Lines in time order keyed 0..n-1 and rebuilt by applyLyrics; onDraw, findLineIndex and
	 * updateWordSize all look lines up by these sequential keys.
	 */
	private TreeMap<Integer, ItemInfo> lyricLines;
	private float offsetY = 30f;

	// 歌词是否可以滚动
	private boolean blScrollView = true;
	// 当前高亮行的索引
	private int currentIndex = 0;
	// 字的大小
	private float wordSize = 30f;
	private int lineGap = 35;
	/**
	 * Static, so it is shared by every LyricView; the background parse sets it from whether the
	 * path names a regular file.
	 */
	private static boolean hasLyric;

	Paint normalPaint = new Paint();
	Paint highlightPaint = new Paint();
	TextPaint normalTextPaint = new TextPaint();
	TextPaint highlightTextPaint = new TextPaint();

	private float centerX;
	private float lastTouchY;
	private float scale=1.0f;

	/**
	 * Target y for the current line in computeScrollDelta; the touch handler also uses it as a
	 * limit on dragging the list down.
	 */
	private float maxOffset = 260f;
	private final Context context;

	public LyricView(Context context, AttributeSet set) {
		super(context, set);
		this.context = context;
		initPaints();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (hasLyric) {
			highlightPaint.setTextSize((float) (wordSize * 1.05));
			normalPaint.setTextSize(wordSize);
			highlightTextPaint.setTextSize((float) (wordSize * 1.05));
			normalTextPaint.setTextSize(wordSize);
			// The current line uses the highlight paints at 1.05 times the size; a null entry
			// means the map is empty or currentIndex is past its end, which falls through to the
			// fallback message.
			ItemInfo currentItemInfo = lyricLines.get(currentIndex);
			if (currentItemInfo != null) {
				String text = currentItemInfo.title;

				StaticLayout layout = new StaticLayout(text, highlightTextPaint, getWidth(), Layout.Alignment.ALIGN_NORMAL,
						1.0F, 0.0F, false);// 超出一行自动换行
				canvas.save();
				canvas.translate(centerX, offsetY
							+ currentIndex * (wordSize + lineGap));
				layout.draw(canvas);
				canvas.restore();

				// 画others
				try {
					for (int i = currentIndex - 1; i >= 0; i--) {
						ItemInfo itemInfo = lyricLines.get(i);
						// Lines above the current one are drawn upward, and the loop stops at the
						// first line whose top is above the canvas, since all earlier lines are
						// higher still.
						if (offsetY + i * (wordSize + lineGap) < 0) {
							break;
						}
						float distance =  (float) (currentIndex - i) / 5f;// 距离正中间的歌词有几行（1/5=1)
						if (distance < 0f) {
							distance = 0f;
						}
						if (distance > 1f) {
							distance = 1f;
						}
									
						Log.e("LYRIC", "POSI----" + distance);
						// Every non-current line is drawn at fixed half opacity, 128 of 255.
						normalPaint.setAlpha(128);
						normalTextPaint.setAlpha(128);
						StaticLayout layout2 = new StaticLayout(itemInfo.title, normalTextPaint, getWidth(),
								Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);// 超出一行自动换行
						canvas.save();
						canvas.translate(centerX, offsetY
									+ i * (wordSize + lineGap));
						layout2.draw(canvas);
						canvas.restore();

					}
				} catch (Exception e) {
				}

				// 画self之下
				try {
					// Lines below are drawn without an off-screen check; a failure inside either
					// loop is swallowed, so the highlighted line still shows.
					for (int i = currentIndex + 1; i < lyricLines.size(); i++) {
						ItemInfo itemInfo = lyricLines.get(i);
						float distance = (float) (i - currentIndex) / 5f;// 距离正中间的歌词有几行（1/5=1)
						if (distance < 0f) {
							distance = 0f;
						}
						if (distance > 1f) {
							distance = 1f;
						}
						normalPaint.setAlpha(128);
						normalTextPaint.setAlpha(128);
						Log.e("LYRIC", "POSI----" + distance);
						StaticLayout layout1 = new StaticLayout(itemInfo.title, normalTextPaint, getWidth(),
								Layout.Alignment.ALIGN_NORMAL, 3.0F, 0.0F, false);// 超出一行自动换行
						canvas.save();
						canvas.translate(centerX, offsetY
									+ i * (wordSize + lineGap));
						layout1.draw(canvas);
						canvas.restore();
					}
				} catch (Exception e) {
				}

			} else {

				normalPaint.setAlpha(100);
				// With no lines to show, a fixed message is drawn centred at 550 scaled pixels
				// down.
				normalPaint.setTextSize(25*scale);
				canvas.drawText("\u627e\u4e0d\u5230\u6b4c\u8bcd", centerX, 550*scale,
						normalPaint);
			}

		} else {

			normalPaint.setAlpha(100);
			normalPaint.setTextSize(25*scale);
			canvas.drawText("\u627e\u4e0d\u5230\u6b4c\u8bcd", centerX, 550*scale, normalPaint);
		}
		super.onDraw(canvas);
	}

	/**
	 * 触摸事件为了显示手动拖动歌词
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		System.out.println("bllll===" + blScrollView);
		int action = event.getAction();
		float y = event.getY();
		// Without lyrics the touch goes to View, so the list cannot be dragged.
		if (!hasLyric) {
			return super.onTouchEvent(event);
		}

		switch (action) {

		case MotionEvent.ACTION_UP:
			// Any pending message 2 is removed before a new one is queued, so only the last
			// release in a series fires; blScrollView false stops computeScrollDelta from moving
			// the list meanwhile.
			if (handler != null) {
				handler.removeMessages(2);
				handler.sendEmptyMessageDelayed(2, 3000);
			}
			blScrollView = false;
			performClick();
			break;
		case MotionEvent.ACTION_MOVE:
			// 手指移动时，对总的移动量进行计算

			float tempY = y;
			tempY = tempY - lastTouchY;

			if ((offsetY + (wordSize + lineGap) * lyricLines.size()) < 650*scale) {
				if (tempY > 0) {
					offsetY += tempY;
				}
			} else if ((offsetY + (wordSize + lineGap)) > maxOffset) {
				if (tempY < 0) {
					offsetY += tempY;
				}
			} else {
				offsetY += tempY;
			}

			break;
		default:
			break;
		}
		// Recorded for every event, including ACTION_DOWN, so the first move measures from the
		// touch-down point; returning true keeps the gesture's later events coming here.
		lastTouchY = y;
		return true;
	}

	public void initPaints() {
		SharedPreferences sp = context.getSharedPreferences("Message", Context.MODE_PRIVATE);
		// Base sizes are multiplied by a scale from the Message preferences, 1.5 if unset; lineGap
		// is truncated to an int, e.g. 45 * 1.5 = 67.5 becomes 67.
		scale = sp.getFloat("scale", 1.5f);
		lyricLines = new TreeMap<Integer, ItemInfo>();
		blScrollView = true;
		currentIndex = 0;
		offsetY = 40f;
		wordSize = 30f;
		lineGap = 45;
		maxOffset = 520f;
		offsetY=offsetY*scale;
		lineGap = (int) (lineGap*scale);
		wordSize = wordSize*scale;
		maxOffset = maxOffset*scale;
		normalPaint = new Paint();
		normalPaint.setTextAlign(Paint.Align.CENTER);
		normalPaint.setColor(getResources().getColor(R.color.lyric_textcolor));
		normalPaint.setAntiAlias(true);
		normalPaint.setDither(true);
		normalPaint.setAlpha(255);

		highlightPaint = new Paint();
		highlightPaint.setTextAlign(Paint.Align.CENTER);
		highlightPaint.setColor(getResources().getColor(R.color.lyric_index_textcolor));
		highlightPaint.setAntiAlias(true);
		highlightPaint.setAlpha(255);

		normalTextPaint = new TextPaint();
		normalTextPaint.setTextAlign(Paint.Align.CENTER);
		normalTextPaint.setColor(getResources().getColor(R.color.lyric_textcolor));
		normalTextPaint.setAntiAlias(true);
		normalTextPaint.setDither(true);
		normalTextPaint.setAlpha(255);

		highlightTextPaint = new TextPaint();
		highlightTextPaint.setTextAlign(Paint.Align.CENTER);
		highlightTextPaint.setColor(getResources().getColor(R.color.lyric_index_textcolor));
		highlightTextPaint.setAntiAlias(true);
		highlightTextPaint.setAlpha(255);
	}
	/**
	 * Converts the fraction field of a time tag to milliseconds. Three digits are already
	 * milliseconds; otherwise the field is hundredths.
	 */
	private static int fractionToMillis(String fraction) {
		// E.g. "34" gives 340 ms and "340" gives 340 ms; a single digit "5" is also read as
		// hundredths, giving 50; a non-number throws, and the parse loop skips that line.
		int value = Integer.parseInt(fraction);
		return fraction.length() == 3 ? value : value * 10;
	}
	/**
	 * updateWordSize adds this count to the length, so each such character weighs twice.
	 */
	public int countNonAscii(String str) {
        char[] chars = str.toCharArray();
        int cnt = 0;
        for (char c : chars) {
            if (c > 127) {
                cnt++;
            }
        }
        return cnt;
    }
	public void updateWordSize(){
		if (!hasLyric) {
			return;
		}
		// Reset to the unscaled 30; the scaled value replaces it only when lines exist.
		wordSize = 30f;
		if (lyricLines!=null && lyricLines.size()>0) {
			int maxWordSize = 10;
			try{
			for (int i = 0; i < lyricLines.size(); i++) {
				ItemInfo itemInfo = lyricLines.get(i);
				if (itemInfo.title!=null && 
						maxWordSize < (itemInfo.title.length()+countNonAscii(itemInfo.title))) {						
					maxWordSize = itemInfo.title.length()+countNonAscii(itemInfo.title);
				}
			}
			}catch(Exception e){
				
			}
			
			// Integer division comes before scaling: a widest line of 40 weighted chars gives 870
			// / 40 = 21, times 1.5 = 31.5, raised to the 40.5 floor; 29 or fewer gives at least 30
			// and hits the ceiling. maxWordSize starts at 10, so short lyrics are not enlarged
			// past that.
			wordSize = (float) (870 / maxWordSize)*scale;
			if (wordSize < (float) 27*scale) {
				wordSize = (float) 27*scale;
			}
			if (wordSize > (float) 30*scale) {
				wordSize = (float) 30*scale;
			}
			
		}
		
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		int width = w;
		// Lines and the fallback text are drawn around this x, as every paint uses centre
		// alignment.
		centerX = width * 0.5f;

		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Moves the current line's y, offsetY + index * row height, toward maxOffset only when that y
	 * is past maxOffset or at most 30: a gap over 700 scaled pixels is returned whole, a smaller
	 * one as 1/40. E.g. scale 1.5, offsetY 60, row 45 + 67, index 10: y = 1180, gap 400 is under
	 * 1050, so 10 is returned. Otherwise, or while blScrollView is false, 0.
	 */
	public Float computeScrollDelta() {
		float dest = 0f;
		if (blScrollView) {
			if ((offsetY + (wordSize + lineGap) * currentIndex) > maxOffset) {
				if (Math.abs(offsetY + (wordSize + lineGap) * currentIndex - maxOffset) > 700*scale) {
					dest = offsetY + (wordSize + lineGap) * currentIndex - maxOffset;
				} else {
					dest = (offsetY + (wordSize + lineGap) * currentIndex - maxOffset) / 40f;
				}
			} else if ((offsetY + (wordSize + lineGap) * currentIndex) <= 30f) {
				if (Math.abs(offsetY + (wordSize + lineGap) * currentIndex - maxOffset) > 700*scale) {
					dest = offsetY + (wordSize + lineGap) * currentIndex - maxOffset;
				} else {
					dest = (offsetY + (wordSize + lineGap) * currentIndex - maxOffset) / 40f;
				}
			}
		}

		return dest;
	}

	/**
	 * Counts lines starting strictly before curPosition and subtracts one, giving the last line
	 * already begun; e.g. starts 0, 2500, 5000 at position 3000 count 2, so index 1. A position at
	 * or before the first start clamps to 0, and the result is also stored for onDraw.
	 */
	public int findLineIndex(int curPosition) {
		int index = 0;
		if (hasLyric) {

			for (int i = 0; i < lyricLines.size(); i++) {
				ItemInfo tempInfo = lyricLines.get(i);
				if (tempInfo.index < curPosition) {
					index++;
				}
			}

			index--;
			currentIndex = index;
			if (currentIndex < 0) {
				currentIndex = 0;
			}

		} else
			return 0;
		return currentIndex;
	}

	public void loadLyricFile(String path) {
		setFile(path);
		// The parse runs on a new cached pool; applyLyrics runs in onPostExecute on the UI thread,
		// the only place lyricLines changes.
		new AsyncTask<Object, Object, TreeMap<Integer, ItemInfo>>() {

			@Override
			protected TreeMap<Integer, ItemInfo> doInBackground(Object... parms) {
				return parseLyrics(parms);
			}

			@Override
			protected void onPostExecute(TreeMap<Integer, ItemInfo> result) {
				applyLyrics(result);
			}

			protected TreeMap<Integer, ItemInfo> parseLyrics(Object... parms) {
				TreeMap<Integer, ItemInfo> keyMap = new TreeMap<Integer, ItemInfo>();
				if (path != null) {
					try {
						File file = new File(path);
						BufferedReader bufferedReader;
						if (file.isFile()) {
							LyricView.hasLyric = true;
						} else {
							LyricView.hasLyric = false;
							return keyMap;
						}

						FileInputStream in = new FileInputStream(file);
						try {

						bufferedReader = new BufferedReader(new InputStreamReader(in, "utf-8"));

						String lineInfo = "";
						Pattern pattern = Pattern.compile("\\d{2}");// 正则表达式，开头是两位数的歌词才会被留在链表中
						while (!((lineInfo = bufferedReader.readLine()) == null)) {// 逐行读取，分析歌词
							// Brackets become separators: "[00:12.34][01:05.00]Hi" becomes
							// "00:12.34@01:05.00@Hi" and splits into two tags plus text shared by
							// both timestamps.
							lineInfo = lineInfo.replace("[", "");
							lineInfo = lineInfo.replace("]", "@");
							String splitLyric[] = lineInfo.split("@");
							// Any failure here skips only the current line.
							try {
								// A line ending in a tag has no text, so each of its tags gets an
								// empty title.
								if (lineInfo.endsWith("@") && null != splitLyric && splitLyric.length > 0) {
									for (String temStr : splitLyric) {
										// Both ':' and '.' become '@', so "00:12.34" splits into
										// 00, 12, 34 and gives 0 * 60000 + 12 * 1000 + 340 = 12340
										// ms.
										String[] temSplit = temStr.replace(":", ".").replace(".", "@").split("@");
										if (null != temSplit && temSplit.length > 0) {
											Matcher m = pattern.matcher(temSplit[0]);
											// A tag like "ti:x" splits into two fields and fails
											// the length check; the first field must be exactly
											// two digits.
											if (temSplit.length == 3 && m.matches()) {
												int index = 0;
												index = Integer.parseInt(temSplit[0]) * 60 * 1000
														+ Integer.parseInt(temSplit[1]) * 1000
														+ fractionToMillis(temSplit[2]);
												ItemInfo itemInfo = new ItemInfo();
												itemInfo.index = index;
												itemInfo.title = "";
												// Keys are timestamps, so a repeated time keeps only
												// the last line read with it.
												keyMap.put(index, itemInfo);
											}

										}

									}

								} else if (null != splitLyric && splitLyric.length > 0) {
									String otherWord = splitLyric[splitLyric.length - 1];
									for (int i = 0; i < splitLyric.length - 1; i++) {
										String temStr = splitLyric[i];
										String[] temSplit = temStr.replace(":", ".").replace(".", "@").split("@");
										if (null != temSplit && temSplit.length > 0) {
											Matcher m = pattern.matcher(temSplit[0]);
											if (temSplit.length == 3 && m.matches()) {
												int index = 0;
												index = Integer.parseInt(temSplit[0]) * 60 * 1000
														+ Integer.parseInt(temSplit[1]) * 1000
														+ fractionToMillis(temSplit[2]);
												ItemInfo itemInfo = new ItemInfo();
												itemInfo.index = index;
												itemInfo.title = otherWord;
												keyMap.put(index, itemInfo);
											}

										}
									}

								}
							} catch (Exception ex) {
							}
						}
						} finally {
							// The stream closes even if reading fails; after an IOException the
							// lines parsed so far are still returned.
							in.close();
						}
					} catch (IOException e) {
					}
				}

				return keyMap;
			}

			protected void applyLyrics(TreeMap<Integer, ItemInfo> keyMap) {
				// Cleared even when the new map is empty, so a failed load shows the fallback
				// message.
				lyricLines.clear();
				try {
					ItemInfo tempInfo = null;
					int x = 0;
					// Each line is stored under the next sequential key once its successor is
					// known, with total set to the gap; e.g. 1000, 3500, 6000 give keys 0 and 1
					// with total 2500 each, and the last line goes to key 2 with total unset.
					Iterator<Integer> ki = keyMap.keySet().iterator();
					while (ki.hasNext()) {// 按时间顺序取出歌词，配置每行歌词的显示时间
						ItemInfo itemInfo = keyMap.get(ki.next());
						if (tempInfo != null) {
							tempInfo.total = itemInfo.index - tempInfo.index;
							lyricLines.put(x, tempInfo);
							x++;
						}
						if (!ki.hasNext()) {
							lyricLines.put(x, itemInfo);
						}
						tempInfo = itemInfo;
					}
					// Run only after lines are in place, since it measures them.
					updateWordSize();
				} catch (Exception ex) {

				}
			}

		}.executeOnExecutor(Executors.newCachedThreadPool());
	}

	public float getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}

	public float getSIZEWORD() {
		return wordSize;
	}

	public void setSIZEWORD(float sIZEWORD) {
		this.wordSize = sIZEWORD;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public void setBlScrollView(boolean blScrollView) {
		this.blScrollView = blScrollView;
	}

	private Handler handler;
	@Override
	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

}
