package game.newgameoflife;

import android.graphics.Canvas;
import android.graphics.Color;

import java.util.Random;
import java.util.Vector;

/**
 * Holds the living cells between generations; during game() it also holds dead neighbor
 * candidates, which are removed at the end.
 */
public class GameOfLifeEngine { //Engine 

  private final Vector<Cell> livingCells= new Vector<Cell>();//Dynamically array to dynamically store cells 
    public static Random random = null;    //Utilities

    /**
     * random stays null until a GameOfLifeEngine is constructed.
     */
    public static int newcolor() { //get new color for cells
        return Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
    }

    public GameOfLifeEngine()
    {
        random=new Random(System.nanoTime());
    }


    public void NewGame() //set Properties of new Game
    {
        livingCells.clear();
        Cell.scale=Cell.finalscale;
        Cell.boundscale=4;
        // Grid size in whole cells, e.g. 1080 px panel / 50 = 21 cells.
        Cell.height=Cell.panelheight/Cell.scale;
        Cell.width=Cell.panelwidth/Cell.scale;
    }

    public void game()  //Main logic of Game
    {
        // len is read before candidates are appended, so only cells that were live at the start
        // get their 3x3 surroundings filled.
        int len=livingCells.size();
        if (len >0)
        {
            for(int i=0;i<len;i++) //Generate First for every living cell, neighbors cells set 
            {
                Cell control=livingCells.get(i);
                int top=control.get_y()-1;
                int under=control.get_y()+1;
                int left=control.get_x()-1;
                int right=control.get_x()+1;

                // The 3x3 block includes the cell itself, which is already present and so is never
                // added twice.
                for(int t=top;t<=under;t++)
                {
                    for(int l=left;l<=right;l++) // if no cell is left[t,l] generate
                    {
                        boolean space=true;
                        for(int j=0;j<livingCells.size();j++)
                        {
                            Cell temp=livingCells.get(j);
                            if (t==temp.get_y()&&l==temp.get_x()) //if not space[t,l] and break iteration
                            {
                                space=false;break;
                            }
                        }
                        if (space) //not cell to [t,l] generate one and dont set live
                        {
                            livingCells.add(new Cell(l, t));
                        }
                    }
                }
            }
 
            int count=0;
            //Count neighbors for every generated cell

            for (int i=0;i<livingCells.size();i++)
            {
                Cell control=livingCells.get(i);
                for(int j=0;j<livingCells.size();j++)
                {
                    if (j!=i)
                    {
                        Cell temp=livingCells.get(j);
                        // Only live cells count, so the dead candidates added above contribute
                        // nothing.
                        if (temp.get_live() && Math.abs(control.get_x()-temp.get_x())<=1 && Math.abs(control.get_y()-temp.get_y())<=1)
                        {
                            count++;
                        }
                    }
                }
                livingCells.get(i).set_neighbors(count);
                count=0;
            }
            //Now we have the neighbors set set rule N(no neighbors) N<2 || N>3=death /2 or 3 =live N==3=birth
            //Check living and set new live,dead
            for(int index=0;index<livingCells.size();index++) {
                Cell c = livingCells.get(index);
                // A dead cell with exactly 2 neighbors matches no branch and stays dead.
                if (c.get_neighbors() < 2 || c.get_neighbors() > 3) c.set_live(false);
                else {
                    if (c.get_live() && (c.get_neighbors() == 3 || c.get_neighbors() == 2)) {
                        c.set_live(true);
                        // setcoord may shift every cell by one; relative positions are kept, so
                        // the stored counts stay valid.
                        setcoord(c);
                    }
                    else if (!c.get_live() && c.get_neighbors() == 3) {
                        c.set_live(true);
                        setcoord(c);
                    }
                }
            }
            //delete all cell false and change color of live
            for(int i=0;i<livingCells.size();)
            {
                Cell control=livingCells.get(i);
                if (control.get_live()) {control.paintnormal.setColor(GameOfLifeEngine.newcolor());i++;}
                else livingCells.remove(i);
            }


        }

    }
    /**
     * At full scale, a cell past the left/right or top/bottom edge halves scale and boundscale (50
     * to 25, 4 to 2) once per axis, doubling the grid. An index equal to width or height does not
     * trigger it. Once zoomed, a negative coordinate shifts every cell +1 on that axis.
     */
    public void setcoord(Cell c){

        if (Cell.scale==Cell.finalscale) //Zoom the grid if cell come too close to boundary
        {
            //if it is equal i dont move the x y coord
            if (c.get_x()<0||c.get_x()>Cell.width) //when it needs to extend panel on sides
            {Cell.scale/=2;Cell.boundscale/=2;Cell.height=Cell.panelheight/Cell.scale;Cell.width=Cell.panelwidth/Cell.scale;}
            if (c.get_y()<0||c.get_y()>Cell.height) //the same on the top
            {Cell.scale/=2;Cell.boundscale/=2;Cell.height=Cell.panelheight/Cell.scale;Cell.width=Cell.panelwidth/Cell.scale;}
        }
        else
        {
            if (c.get_x()<0) for(int i=0;i<livingCells.size();i++) livingCells.get(i).add_x();
            if (c.get_y()<0) for(int i=0;i<livingCells.size();i++) livingCells.get(i).add_y();
        }
    }
    public synchronized  void draw(Canvas canvas)
    {
        for(int i=0;i<livingCells.size();i++) livingCells.get(i).draw(canvas);
     }

    public int countCell() {return livingCells.size();}
    /**
     * Duplicates by coordinates are rejected; only an accepted cell is marked live.
     */
    public void add(Cell c)
    {
        boolean accept=true;
        for(int i=0;i<livingCells.size();i++)if (c.equal(livingCells.get(i))) accept=false;
        if (accept) {livingCells.add(c);c.set_live(true);}
    }
    public int findindex(Cell c)
    {
        for(int i=0;i<livingCells.size();i++)
        {
            if (c.equal(livingCells.get(i))) return i;
        }
        // -1 means no cell with the same coordinates.
        return -1;
    }
    public void remove(int index)
    {
        livingCells.remove(index);
    }

}
