/*
 * Keeps a previous position, starting at -100, and a velocity, and computes arctangent: atan folds
 * the sign, atanReduce shifts the argument into a small range with angle identities, and
 * atanSeries evaluates a rational polynomial there.
 */
package ixroza;

public class Effect {
	   float prevX = -100.0F;
	   float prevY = -100.0F;
	   float velX;
	   float velY;


	    private static double atanSeries(double x) {
	        double x2 = x * x;
	        double a = 16.15364129822302 * x2 + 268.42548195503974;
	        a = a * x2 + 1153.029351540485;
	        a = a * x2 + 1780.406316433197;
	        a = a * x2 + 896.7859740366387;

	        double b = x2 + 58.95697050844462;
	        b = b * x2 + 536.2653740312153;
	        b = b * x2 + 1666.7838148816338;
	        b = b * x2 + 2079.33497444541;
	        b = b * x2 + 896.7859740366387;
	        return x * (a / b);
	    }

	    private static double atanReduce(double x) {
	        if (x < 0.414213562373095) {
	            return atanSeries(x);
	        } else if (x > 2.414213562373095) {
	            return 1.570796326794897 - atanSeries(1 / x);
	        } else {
	            // Middle band: for x = 1, (1 - 1) / (1 + 1) is 0, so atanSeries adds nothing and
	            // the result is π/4 exactly.
	            return 0.7853981633974483 + atanSeries((x - 1) / (x + 1));
	        }
	    }

	    public static double atan(double x) {
	        if (x > 0) {
	            return atanReduce(x);
	        }
	        return -atanReduce(-x);
	    }

}
