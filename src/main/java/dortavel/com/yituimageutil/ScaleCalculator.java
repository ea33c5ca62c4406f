/*
 * Picks a factor that shrinks an iWidth x iHeight image to fit inside a dWidth x dHeight box,
 * snapped to preset values. fitRatio gives the exact ratio that fits. computeScale compares the
 * nearest single factor, a multiple of 1/8, with the nearest product of two factors. It fills a
 * ScaleResult with either one scale, or a preScale and a scale whose product is the chosen factor.
 */
package dortavel.com.yituimageutil;

import dortavel.com.yituimageutil.model.ScaleResult;

public class ScaleCalculator {
  private static double[] coarseRatios = {0.125D, 0.25D, 0.375D, 0.5D, 0.625D, 0.75D, 0.875D};
  /**
   * Each entry j equals cornerX[j] * cornerY[j], in ascending order; for example 0.3125 = 0.5 *
   * 0.625.
   */
  private static double[] fineRatios = {0.015625D, 0.03125D, 0.046875D, 0.0625D, 0.078125D, 0.09375D, 0.109375D, 0.140625D, 0.15625D, 0.1875D, 0.21875D, 0.234375D, 0.28125D, 0.3125D, 0.328125D, 0.390625D, 0.4375D, 0.46875D, 0.546875D, 0.5625D, 0.65625D, 0.765625D};
  private static double[] cornerX = {0.125D, 0.125D, 0.125D, 0.125D, 0.125D, 0.125D, 0.125D, 0.375D, 0.25D, 0.25D, 0.25D, 0.375D, 0.375D, 0.5D, 0.375D, 0.625D, 0.5D, 0.625D, 0.625D, 0.75D, 0.75D, 0.875D};
  private static double[] cornerY = {0.125D, 0.25D, 0.375D, 0.5D, 0.625D, 0.75D, 0.875D, 0.375D, 0.625D, 0.75D, 0.875D, 0.625D, 0.75D, 0.625D, 0.875D, 0.625D, 0.875D, 0.75D, 0.875D, 0.75D, 0.875D, 0.875D};
  
  /**
   * Returns min(dWidth/iWidth, dHeight/iHeight). For example, 400x200 into 100x100 scales the
   * width by 0.25, which leaves a height of 50 that fits, so the result is 0.25.
   */
  protected static double fitRatio(int dWidth, int dHeight, int iWidth, int iHeight){
    double ratioY;
    double ratio;
    if(iWidth>=iHeight){
      ratio = (double)dWidth/(iWidth * 1.0D);

      if(iHeight * ratio > dHeight){
        ratioY = (double)dHeight/(iHeight * ratio);
        ratio *= ratioY;
      }
    }else{
      ratio = (double)dHeight/(iHeight * 1.0D);

      if(iWidth * ratio > dWidth){
        ratioY = (double)dWidth/(iWidth * ratio);
        ratio *= ratioY;
      }
    }
    return ratio;
  }

    protected static ScaleResult computeScale(int dWidth, int dHeight, int iWidth, int iHeight) {
      ScaleResult result = new ScaleResult();
      if((dHeight == 0) && (dWidth == 0)) {
          result.singleStep = true;
          result.scale = 1.0D;
      } else {
          double ratio = fitRatio(dWidth, dHeight, iWidth, iHeight);

          // Ratios of 1 or more keep the image at full size, so it is never enlarged.
          if(ratio >= 1.0D){
              result.singleStep = true;
              result.scale = 1.0D;
              return result;
          }
        // first entry not smaller than ratio, otherwise the last entry
        int coarseLength = coarseRatios.length;
        int lastCoarse = 0;
        int i = 0;
        while (true) {
          if (i >= coarseLength) {
            i = lastCoarse;
            break;
          }
          if(ratio <= coarseRatios[i]) {
            break;
          }
          lastCoarse = coarseLength - 1;
          i++;
        }
        // coarseRatio must be read here, because the fine search below reuses i.
        double coarseRatio = coarseRatios[i];
        int fineLength = ScaleCalculator.fineRatios.length;
        int j = 0;
        while (true) {
            if (j >= fineLength) {
                // If ratio is larger than every fine entry, the loop has already set i to the last
                // index, so j lands on the final entry.
                j = i;
                break;
            }
            if(ratio <= ScaleCalculator.fineRatios[j]) {
                break;
            }
            i = fineLength - 1;
            j++;
        }
        double fineRatio = ScaleCalculator.fineRatios[j];
        // A tie goes to the single step. For ratio 0.3, the coarse value 0.375 is off by 0.075 and
        // the fine value 0.3125 is off by 0.0125, so the result is 0.5 then 0.625.
        if(Math.abs(ratio - coarseRatio) <= Math.abs(ratio - fineRatio)) {
          result.singleStep = true;
          result.scale = coarseRatio;
        } else {
          result.singleStep = false;
          result.preScale = cornerX[j];
          result.scale = cornerY[j];
        }
      }
      return result;
    }
    }
