/*
 * Holds the help list: each datahelp pairs a question text with its answer text, both kept as
 * strings.
 */
package com.calterel.tvshop.model;

import java.util.List;

/**
 * users/get-help.php answer.
 */
public class Help_model {
    private List<datahelp> dataList;

    public List<datahelp> getDataList() {
        return dataList;
    }

    public static class datahelp {
        private String helpQue;
        private String helpAns;

        public String getHelpQue() {
            return helpQue;
        }

        public String getHelpAns() {
            return helpAns;
        }
    }
}
