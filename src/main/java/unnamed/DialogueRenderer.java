/*
 * Splits a string into character, color and line-break tokens through setText, then on each render
 * call in the drawing state lays out and draws every token again from the origin, wrapping
 * characters inside a clip rectangle. A backslash starts an escape: \C[n] selects palette entry n
 * and \N forces a line break; a malformed or unknown escape ends parsing and keeps the tokens read
 * so far. Origin, size and line spacing should be set before rendering. The state field starts at
 * zero, so nothing draws until setState is given the drawing value.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class DialogueRenderer{

	private final static int CHAR=2;
	private final static int COLOR=3;
	private final static int NEWLINE=4;	
	
	private boolean running;
	
	private int state;
	private Vector tokens;
	private int tokenIndex;
	private int cursorX,cursorY;
	private int originX, originY;
	private int lineSpacing;
	private int width, height;
	private int lineWidth,lineCount,textColor;
	
	private static final int IDLE=1;
	private static final int DRAWING=2;
	
	/**
	 * Vertical shift added to every glyph's y coordinate; being static, it applies to every
	 * instance at once.
	 */
	public static int glyphOffset=0;	
	
	public void setState(int state){
		this.state=state;
	}

	public void render(Graphics g, long elapsedTime){
		if(state==IDLE)
			return;
		else if(state==DRAWING)
			drawText(g, elapsedTime);
		else
			return;
	}
	private void drawText(Graphics g, long elapsedTime){
		if(tokens==null||tokens.size()==0)
			return;
		// Each pass restarts at palette entry 0, because color tokens only take effect as they are
		// replayed in order.
		textColor=getColor(0);
		resetCursor();
		g.setClip(originX, originY, width, height);
		while(hasMoreTokens()){
			drawNext(g,elapsedTime);
		}
	}
	private void resetCursor(){
		tokenIndex=0;
		cursorX=originX;
		cursorY=originY;
		running=true;
		lineWidth=0;
		lineCount=0;
	}
	// Parses the escape sequence starting at index; returns the index after it, or -1 on error
	private int parseEscape(String escape, int index){
		// A backslash at the very end of the text yields a space here, which falls to the default
		// case and ends parsing.
		char esc = index<escape.length()? escape.charAt(index) : ' ';
		
		String colorNum;
		TextToken token;
		switch(esc){
		case 'C':
		case 'c':
			if(index+1>=escape.length()||escape.charAt(index+1)!='['){
				DebugLog.printLine("转义字符格式错误:"+escape);
				return -1;
			}
			int end=escape.indexOf(']', index+1);
			if(end==-1){
				DebugLog.printLine("转义字符格式错误:"+escape);
				return -1;
			}
			// For "\C[3]" with index at 'C', colorNum is "3" and the method returns the position
			// just after ']'.
			colorNum=escape.substring(index+2,end);
			int colorIndex;
			try{
				colorIndex=Integer.parseInt(colorNum);
			}catch(NumberFormatException e){
				DebugLog.printLine("转义字符格式错误:"+escape);
				return -1;
			}
			token=new TextToken(this,COLOR,colorIndex);
			tokens.addElement(token);
			return end+1;
		case 'N':
		case 'n':
			token=new TextToken(this,NEWLINE,0);
			tokens.addElement(token);
			return index+1;
		default:
			DebugLog.printLine("转义字符没有定义:"+escape);
			return -1;

		}
	}
	public void setText(String text){
		resetTokens();
		parseTokens(text,text.length());
	}
	private void resetTokens(){
		if(tokens==null){
			tokens=new Vector();
		}
		tokens.removeAllElements();
	}
	private void parseTokens(String text,int length){
		char ch;
		TextToken token;
		int i=0;
		while(i<length){
			ch=text.charAt(i);
			if(ch=='\\'){
				i=parseEscape(text,i+1);
				if(i==-1)
					return;
				continue;
			}
			token=new TextToken(this, CHAR, ch);
			tokens.addElement(token);
			i++;
		}
	}
	public void setOrigin(int x, int y){
		originX=x;
		originY=y;
	}
	public void setLineSpacing(int ls){
		lineSpacing=ls;
	}
	public void setWidth(int w){
		width=w;
	}
	public void setHeight(int h){
		height=h;
	}

	private boolean hasMoreTokens(){
		if(running==false)
			return false;
		if(tokenIndex>=tokens.size())
			return false;
		return true;
	}
	private void drawNext(Graphics g, long elapsedTime){
		// Glyphs are anchored TOP|RIGHT, so cursorX after advancing marks the glyph's right edge.
		TextToken token=(TextToken)tokens.elementAt(tokenIndex);
		if(token.type==CHAR)
		{
			int charWidth=Font.getDefaultFont().stringWidth(""+(char)token.value);
			if(advanceCursor(charWidth)){
				// Every glyph is drawn with a clip 17 pixels shorter than the set height.
				g.setClip(originX, originY, width, height-17);
				g.setColor(textColor);
				g.drawChar((char)token.value, cursorX,cursorY+glyphOffset,Graphics.TOP|Graphics.RIGHT);
			}
		}else if(token.type==COLOR){
			textColor=getColor(token.value);
		}else if(token.type==NEWLINE){
			// Setting lineWidth to the full width makes the next character overflow it, so
			// advanceCursor wraps before drawing that character.
			lineWidth=width;
		}else{
			DebugLog.printLine("DialogueDraw 类 handleWords方法 出现无法解释的类型");
		}
		// The triangle below is painted after every token, not once per pass.
		tokenIndex++;

		//绘制下一页的三角形标示
		g.setClip(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
		g.setColor(0xffff00);
		g.fillTriangle(ScreenConfig.screenWidth/2-10, ScreenConfig.screenHeight-15, ScreenConfig.screenWidth/2+10, ScreenConfig.screenHeight-15, 
			ScreenConfig.screenWidth/2, ScreenConfig.screenHeight-5);

	}
	private int getColor(int colorIndex){
		int[] colors={0xffffff,0xebff29,0x63e224,0xff3b1a,0x21dcff,0x000000};
		return colors[colorIndex];
	}

	private boolean advanceCursor(int charWidth){
		lineWidth+=charWidth;
		// With width 100, lineWidth 95 and charWidth 8, the sum 103 exceeds 100, so the character
		// starts a new line at originX+8 and cursorY grows by lineSpacing.
		if(lineWidth>width){
			lineWidth=charWidth;
			cursorX=originX+charWidth;
			cursorY+=lineSpacing;
			lineCount++;
			// lineCount counts wraps and is compared directly with height; once it reaches height,
			// running is cleared and the remaining tokens are skipped for this pass.
			if(lineCount>=height){
				running=false;
				return false;
			}
		}else{
			cursorX+=charWidth;
		}
		return true;
	}
	
	
}
