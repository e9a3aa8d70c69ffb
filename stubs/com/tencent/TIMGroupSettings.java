// In-process stand-in for the Tencent IM SDK (no messaging server here): which group and member fields are fetched.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupSettings {
    private Options groupInfoOptions;
    private Options memberInfoOptions;

    public class Options {
        private long flags;
        private List<String> customTags = new ArrayList<>();

        public void setFlags(long flags) {
            this.flags = flags;
        }

        public void setCustomTags(List<String> customTags) {
            this.customTags = customTags;
        }
    }

    public void setGroupInfoOptions(Options options) {
        this.groupInfoOptions = options;
    }

    public void setMemberInfoOptions(Options options) {
        this.memberInfoOptions = options;
    }
}
