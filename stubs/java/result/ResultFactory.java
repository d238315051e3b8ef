// Stands in for a library internal: builds the result text of a pay call that was stopped.
package result;

public class ResultFactory {
    public static String create() {
        return "resultStatus={6001};memo={};result={}";
    }
}
