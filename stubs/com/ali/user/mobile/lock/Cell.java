// Stand-in for the AliUser SDK's gesture lock cell: its number (0-8, row-major), centre, row,
// column and draw state (0 normal, 1 selected, 2 error).
package com.ali.user.mobile.lock;

public class Cell {
    public int number;
    public int row;
    public int col;
    public int xPos;
    public int yPos;
    public int type;
}
