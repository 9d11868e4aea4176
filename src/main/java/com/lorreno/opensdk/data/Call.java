/*
 * Counts uses of one interface by name: a new Call starts at 1 unless a count is passed, addCount
 * raises it by one, and toString writes the count as a quoted string, e.g.
 * {"interfaceName":"play", "count":"2"}.
 */
package com.lorreno.opensdk.data;

/**接口调用次数统计类*/
public class Call {


    /**接口名*/
    private String interfaceName;
    /**接口使用数*/
    private int count = 1;

    public void addCount(){
        count++;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public int getCount() {
        return count;
    }

    public void setInterfaceName(String name) {
        this.interfaceName = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Call(String name) {
        this.interfaceName = name;
    }

    public Call(String name, int count) {
        this.interfaceName = name;
        this.count = count;
    }

    @Override
    public String toString() {
        return "{\"interfaceName\":\"" + interfaceName + "\", \"count\":\"" + count + "\"}";
    }
}
