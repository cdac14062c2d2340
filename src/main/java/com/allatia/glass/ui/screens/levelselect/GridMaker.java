/*
 * Chooses a rows-by-columns grid and a cell size for a number of equal-ratio cells inside a
 * rectangle. findGridDimensions builds a grid close to the rectangle's shape, scores up to four
 * candidate grids with areaCovered and keeps the one whose cells cover the most area. It then caps
 * the cell size and writes everything into the caller's GridData.
 */
package com.allatia.glass.ui.screens.levelselect;

public class GridMaker {
    
    /**
     * Shared scratch buffer; each areaCovered result is read out before the next call overwrites
     * it.
     */
    private static final double[] tmpDouble3 = new double[3];
    
    /**
     * Width comes from the columns and height from the ratio, unless the rows then overflow; e.g.
     * 200 by 100, ratio 1, 2 rows, 4 columns, 7 items gives 50 by 50 cells and area 17500.
     */
    public static double[] areaCovered(double gridWidth, double gridHeight, double ratio, int rows, int cols, int count, double[] result) {
        double width = gridWidth / cols;
        double height = width / ratio;
        
        /* Adjust sub width if the number of rows makes the windows too tall */
        if (rows * height > gridHeight) {
            height = gridHeight / rows;
            width = height * ratio;
        }
        
        result[0] = count * width * height;
        result[1] = width;
        result[2] = height;
        return result;
    }
    
    public static GridData findGridDimensions(int elements, double gridWidth, double gridHeight, double subRatio, double maxWidth, double maxHeight, GridData gridData) {
        /* Columns per row first, then reused for computed counts */
        int result;
        
        /* Temporary test 2D answer */
        int rows, cols;
        
        /* Smallest grid at the target ratio that fits all elements */
        int maxRows = 1;
        int maxCols;
            
        // Columns per row that match the rectangle's shape, rounded; 200 by 100 at ratio 1 gives
        // 2. Forcing at least 1 keeps maxCols above zero so the loop can end.
        result = (int)(gridWidth / gridHeight / subRatio + 0.5);
        if (result == 0) {
            result = 1;
        }
        maxCols = result;
        
        // Adds a row at a time, with that many more columns, until all items fit: 7 items with
        // step 2 stop at 2 rows and 4 columns.
        while ((maxRows * maxCols) < elements) {
            maxRows++;
            maxCols += result;
        }
        
        /* Find the 1D answer values */
        rows = maxRows;
        // Ceiling division: 7 items over 2 rows need 4 columns.
        result = elements / rows;
        if (result * rows < elements) {
            result++;
        }
        
        cols = result;
        
        areaCovered(gridWidth, gridHeight, subRatio, rows, cols, elements, tmpDouble3);
        
        double
                bestArea    = tmpDouble3[0],
                thumbWidth  = tmpDouble3[1],
                thumbHeight = tmpDouble3[2];
        
        int
                rowsF = rows,
                colsF = cols;
        
        cols = maxCols;
        
        result = elements / cols;
        if (result * cols < elements) {
            result++;
        }
        
        rows = result;
        
        areaCovered(gridWidth, gridHeight, subRatio, rows, cols, elements, tmpDouble3);
        
        double
                area2 = tmpDouble3[0];
        
        // Strict > keeps the earlier candidate on a tie.
        if (area2 > bestArea) {
            bestArea = area2;
            thumbWidth = tmpDouble3[1];
            thumbHeight = tmpDouble3[2];
            rowsF = rows;
            colsF = cols;
        }
        
        // The last two candidates drop one row or one column; for 7 items in 200 by 100 they give
        // 1 by 7 (area about 5714) and 3 by 3 (about 7778), so 2 by 4 wins.
        if (maxRows > 1) {
            rows = maxRows - 1;
            cols = elements / rows;
            if (cols * rows < elements) {
                cols++;
            }
            
            areaCovered(gridWidth, gridHeight, subRatio, rows, cols, elements, tmpDouble3);
            
            area2 = tmpDouble3[0];
            
            if (area2 > bestArea) {
                bestArea = area2;
                thumbWidth = tmpDouble3[1];
                thumbHeight = tmpDouble3[2];
                rowsF = rows;
                colsF = cols;
            }
        }
        if (maxCols > 1) {
            cols = maxCols - 1;
            rows = elements / cols;
            if (cols * rows < elements) {
                rows++;
            }
            
            areaCovered(gridWidth, gridHeight, subRatio, rows, cols, elements, tmpDouble3);
            
            area2 = tmpDouble3[0];
            
            if (area2 > bestArea) {
                bestArea = area2;
                thumbWidth = tmpDouble3[1];
                thumbHeight = tmpDouble3[2];
                rowsF = rows;
                colsF = cols;
            }
        }
        
        // Trim thumbnail size if necessary
        gridData.columns = colsF;
        gridData.rows = rowsF;
        gridData.width = thumbWidth;
        gridData.height = thumbHeight;
        
        // A cap of 0 or less is off; each cap keeps the ratio and tests the untrimmed size, and
        // the height cap runs last.
        if (maxWidth > 0 && thumbWidth > maxWidth) {
            gridData.width = maxWidth;
            gridData.height = maxWidth / subRatio;
        }
        
        if (maxHeight > 0 && thumbHeight > maxHeight) {
            gridData.height= maxHeight;
            gridData.width = maxHeight * subRatio;
        }
        
        return gridData;
    }
    
    public static GridData findGridDimensions(int elements, double gridWidth, double gridHeight, double subRatio, GridData gridData) {
        return findGridDimensions(elements, gridWidth, gridHeight, subRatio, 0, 0, gridData);
    }
    
    /**
     * Grid counts and the size of one cell.
     */
    public static class GridData {
        int
                columns,
                rows;
        double
                width,
                height;
    }
}
