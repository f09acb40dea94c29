/*
 * Picks one of the labels "A", "B" or "C" at random, with chances proportional to three given
 * weights. getRandomForInters first rebuilds the shared list through initData, which scales each
 * weight by ten. It then sums the weights, draws a number below the sum and walks the list,
 * accumulating ranges until the draw falls inside one. A total that is not positive only logs and
 * yields an empty string.
 */
package com.sollaza.adsdk.control;

import com.sollaza.sdk.log.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WeightRandom {

    /**
     * Cleared and refilled by initData on every draw, so after any call it holds exactly the three
     * current entries.
     */
    List<WeightCategory> categorys = new ArrayList<WeightCategory>();

    private Random random;

    public WeightRandom() {
        random = new Random();
    }

    public String getRandomForInters(int aValue, int bValue, int cValue) {

        initData(aValue, bValue, cValue);

        // 计算总权重(Calculation of the total weight)
        Integer weightSum = 0;
        for (WeightCategory category : categorys) {
            weightSum += category.getWeight();
        }

        // 产生随机数,得到随机数落到哪个节点上面)(produce random numbers, get random number falls to a node)
        if (weightSum > 0) {
            // With inputs 1, 2 and 1 the weights are 10, 20 and 10, and the sum is 40. Draws 0–9
            // give A, 10–29 give B and 30–39 give C.
            Integer nIndex = random.nextInt(weightSum);
            Integer n = 0;

            // 循环看 随机数落到哪个区间内部.(see the random number falls within the interval. Loop)
            for (WeightCategory category : categorys) {
                if (n <= nIndex && nIndex < n + category.getWeight()) {
                    Log.d("ASCSDK_AD", "This Random Category is "+category.getCategory());
                    return category.getCategory();
                }
                n += category.getWeight();
            }
        } else {
            Log.d("ASCSDK_AD", "Error: weightSum="+weightSum.toString());
        }

        return "";
    }

    public void initData(int aValue,int bValue,int cValue){
        categorys.clear();
        // 自定义 节点的权重信息(Custom node weight information)
        WeightCategory cat1 = new WeightCategory("A", aValue * 10);
        WeightCategory cat2 = new WeightCategory("B", bValue * 10);
        WeightCategory cat3 = new WeightCategory("C", cValue * 10);
        categorys.add(cat1);
        categorys.add(cat2);
        categorys.add(cat3);

        Log.d("ASCSDK_AD", "This total weightSum A =  "+cat1.getWeight());
        Log.d("ASCSDK_AD", "This total weightSum B =  "+cat2.getWeight());
        Log.d("ASCSDK_AD", "This total weightSum C =  "+cat3.getWeight());
    }
}
