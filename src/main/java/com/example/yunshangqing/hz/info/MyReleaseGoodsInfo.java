/*
 * Holds one record of route text, amounts with their units, a time string and two int fields, each
 * stored as given by plain setters. Unlike the line classes, setContent_city here only stores the
 * text and derives nothing from it.
 */
package com.example.yunshangqing.hz.info;

public class MyReleaseGoodsInfo {

    /**
     * content_city : 仁怀市→哈尔滨
     * Number : 1111111
     * Numberunit : 双
     * Id : 17
     * first : 呼和浩特
     * r_time : 2017-11-06 14:22:53
     * Isshow : 0
     * Volumeunit : 立方米
     * Volume : 11111
     * Weightunit : 升
     * Weight : 1111
     * Name : MVR
     * end : 1
     */

    private String content_city;
    /**
     * Number, Volume and Weight are Strings, each paired with a separate unit String, so parse
     * them before arithmetic and expect a parse failure on text that is not a number.
     */
    private String Number;
    private String Numberunit;
    private int Id;
    private String first;
    /**
     * r_time is kept as text; nothing here parses it into a date or time.
     */
    private String r_time;
    /**
     * Id and Isshow are ints and read 0 until set, which cannot be told apart from a real 0.
     */
    private int Isshow;
    private String Volumeunit;
    private String Volume;
    private String Weightunit;
    private String Weight;
    private String Name;
    private String end;
    /**
     * new_content is set on its own; nothing here links it to content_city.
     */
    private String new_content;

    public String getContent_city() {
        return content_city;
    }

    public void setContent_city(String content_city) {
        // Stored whole: no From or To is split out here.
        this.content_city = content_city;
    }

    public String getNew_content() {
        return new_content;
    }

    public void setNew_content(String new_content) {
        this.new_content = new_content;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String Number) {
        this.Number = Number;
    }

    public String getNumberunit() {
        return Numberunit;
    }

    public void setNumberunit(String Numberunit) {
        this.Numberunit = Numberunit;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getR_time() {
        return r_time;
    }

    public void setR_time(String r_time) {
        this.r_time = r_time;
    }

    public int getIsshow() {
        return Isshow;
    }

    public void setIsshow(int Isshow) {
        this.Isshow = Isshow;
    }

    public String getVolumeunit() {
        return Volumeunit;
    }

    public void setVolumeunit(String Volumeunit) {
        this.Volumeunit = Volumeunit;
    }

    public String getVolume() {
        return Volume;
    }

    public void setVolume(String Volume) {
        this.Volume = Volume;
    }

    public String getWeightunit() {
        return Weightunit;
    }

    public void setWeightunit(String Weightunit) {
        this.Weightunit = Weightunit;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String Weight) {
        this.Weight = Weight;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
