package game.newgameoflife;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class Cell {
    public final static int finalscale = 50;//the cell scale in pixel
    private int x; //the left coord of the rectangle with grid
    private int y; //the top coord of the rectangle with grid
    private int neighbors; //nr of the neighbors
    private boolean live;  //if live true
    public static volatile int scale=finalscale; //the scale in pixels
    public static volatile int boundscale=4;//scale of roundRect
    public static volatile int height;  //to calculate the end grid
    public static volatile int width;  //to calculate the end grid
    public static volatile int panelheight;  //holder height
    public static volatile int panelwidth;   //holder width
    private RectF rect; //to draw
    public Paint paintnormal; //Set color for cells

    public int get_neighbors() {return neighbors;}
    public boolean get_live() {return live;}
    public void set_neighbors(int value) {this.neighbors = value;}
    public void set_live(boolean value) {this.live = value;}
    public void add_x(int value){x+=value;}
    public void add_y(int value){y+=value;}
    public void add_x(){x++;}
    public void add_y(){y++;}
    public int get_x() {return x;}
    public int get_y() {return y;}
    public void setPosition(int x,int y){this.x=x;this.y=y;}

    //Cell constructor
    public Cell(int x,int y)  {
        this.x=x;this.y=y;this.neighbors=0;this.live=false;
        paintnormal=new Paint();
        paintnormal.setStyle(Paint.Style.FILL);
        // Uses GameOfLifeEngine.random, so an engine must be constructed before any Cell.
        paintnormal.setColor(GameOfLifeEngine.newcolor());
        rect=new RectF();
    }
    /**
     * Compares grid coordinates only; liveness, neighbor count and color are ignored.
     */
    public boolean equal(Cell value) {return (x==value.x && y==value.y);}
    public String toString() {return "x:"+x+" y:"+y;}

    public void draw(Canvas canvas)
    {
        // Grid coordinates wrap onto the visible grid by modulo, and the rectangle is inset 2 px
        // at the top-left and 1 px at the bottom-right so grid lines stay visible. With scale 50,
        // x=3 and width 10, it spans 152 to 199. width and height must be nonzero here.
        rect.set((x%width)*scale+2,(y%height)*scale+2,(x%width)*scale+scale-1,(y%height)*scale+scale-1);
        canvas.drawRoundRect(rect, boundscale, boundscale, paintnormal);
    }
}
