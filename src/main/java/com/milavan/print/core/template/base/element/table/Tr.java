/*
 * Table row holding its cells in order, accepting only Td or Th children. Callers shape the row
 * with appendTd and paddingTd, equalise heights with calculateTdHeight, then
 * calculateAbsoluteCoordinates places cells left to right; searchCol maps a column index to its
 * cell counting colspans.
 */
package com.milavan.print.core.template.base.element.table;

import com.milavan.print.core.template.base.Style;
import com.milavan.print.core.template.base.annotation.Expose;
import com.milavan.print.core.template.base.element.Element;
import com.milavan.print.core.template.base.element.Layout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.util.CacheUtils;
import app.util.Consumer2;
import app.util.CoordinateOrigin;

public class Tr extends Layout {
    @Expose
    final List<Td> tds = new LinkedList<>();


    @Override
    public void addElement(Element element) {
        if(!(element instanceof Td)){
            throw new IllegalStateException("must be td or th in tr");
        }

        Td td = (Td) element;
        tds.add(td);
    }


    @Override
    public void init(Style style) {

    }

    /**
     * Fills the row up to n cells with copies of a template: a fresh cell with both flags off when
     * empty, else the last cell with showLeft off. E.g. 2 cells and n=5 appends 3; n at or below
     * the size appends none.
     */
    void appendTd(int n){
        Td td;
        if(tds.isEmpty()){
            td = new Td();
            td.showLeft = false;
            td.showTop = false;
        }else{
            td = this.tds.get(tds.size() - 1).copy();
            td.showLeft = false;
        }
        for (int i = this.tds.size(); i < n; i++) {
            Td td1 = td.copy();
            tds.add(td1);
        }
    }

    /**
     * Each cell of colspan k is followed by k-1 copies with showLeft off, e.g. colspan 3 gives the
     * cell plus 2 fillers; tds is final, so its contents are replaced.
     */
    void paddingTd(){
        List<Td> tds2 = new LinkedList<>();
        for (Td td : tds) {
            tds2.add(td);
            for (int j = 1; j < td.colspan; j++) {
                Td td2 = td.copy();
                td2.setShowLeft(false);
                tds2.add(td2);
            }
        }
        this.tds.clear();
        this.tds.addAll(tds2);
    }

    @Override
    public void calculateAbsoluteCoordinates(CoordinateOrigin p) {

        this.point.addMargin(this.margin).translate(p);

        // A copy is used so advancing x per cell leaves the row's own point where it is.
        CoordinateOrigin point2 = this.point.copy();

        for (Td td : this.tds) {
            td.calculateAbsoluteCoordinates(point2);
            point2.x += td.getSize().getWidth();
        }
    }

    /**
     * Only single-row cells decide the height; every cell, spanning ones included, and the row
     * then get it. An empty row gets 0.
     */
    double calculateTdHeight(){
        double maxHeight = 0;
        for (Td td : this.tds) {
            double height = td.boundingHeight();
            if(td.rowspan!=1){
                continue;
            }
            maxHeight = Math.max(maxHeight, height);
        }

        for (Td td : this.tds) {
            td.getSize().setHeight(maxHeight);
        }
        this.size.setHeight(maxHeight);

        return maxHeight;
    }


    double colWidth(int col){
        Td td = searchCol(col);
        if(td!=null){
            return td.boundingWidth();
        }

        return 0;
    }

    Td searchCol(int col){
        // lastIndex is the last column each cell covers; colspans 2,1 cover columns 0-1 and 2, so
        // col 2 gives the second cell and col 3 gives null.
        int lastIndex = -1;
        for (Td td : this.tds) {
            lastIndex+=td.colspan;
            if(lastIndex>=col){
                return td;
            }
        }

        return null;
    }


    @Override
    public void forEach(Consumer2<Element> callback) {
        CacheUtils.forEach(tds,callback);
    }

    public List<Td> getTds() {
        return tds;
    }

    @Override
    public Tr deepCopy() {
        return (Tr) super.deepCopy();
    }

    /**
     * 提取出th 并移除
     */
    List<Th> extractTh(){
        List<Th> list = new ArrayList<>(this.tds.size());
        List<Td> temp = new ArrayList<>(this.tds.size());
        for (Td td : this.tds) {
            if(td instanceof Th){
                list.add(((Th) td));
            }else {
                temp.add(td);
            }
        }
        this.tds.clear();
        this.tds.addAll(temp);

        return list;
    }
}
