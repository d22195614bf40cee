/**
 * Stand-in for Qianfan's emoji table DisplayRules: a few emojis of each keyboard type
 * (0 faces, 1 gestures, 2 things). No images here (resource id 0); each carries its Unicode code point.
 */
package com.qianfan;

import com.privomex.form.emoji.entity.EmojiItem;

import java.util.ArrayList;
import java.util.List;

public enum DisplayRules {
    SMILE("[微笑]", 0x1F642, 0),
    GRIN("[呲牙]", 0x1F601, 0),
    LAUGH("[大笑]", 0x1F602, 0),
    WINK("[眨眼]", 0x1F609, 0),
    LOVE("[色]", 0x1F60D, 0),
    CRY("[流泪]", 0x1F622, 0),
    ANGRY("[发怒]", 0x1F620, 0),
    SLEEPY("[睡]", 0x1F634, 0),
    THUMBS_UP("[强]", 0x1F44D, 1),
    THUMBS_DOWN("[弱]", 0x1F44E, 1),
    OK("[OK]", 0x1F44C, 1),
    CLAP("[鼓掌]", 0x1F44F, 1),
    FIST("[拳头]", 0x1F44A, 1),
    PRAY("[抱拳]", 0x1F64F, 1),
    HEART("[爱心]", 0x2764, 2),
    ROSE("[玫瑰]", 0x1F339, 2),
    CAKE("[蛋糕]", 0x1F382, 2),
    GIFT("[礼物]", 0x1F381, 2),
    SUN("[太阳]", 0x2600, 2),
    COFFEE("[咖啡]", 0x2615, 2);

    private final String key;
    private final int value;
    private final int type;

    DisplayRules(String key, int value, int type) {
        this.key = key;
        this.value = value;
        this.type = type;
    }

    public static List<EmojiItem> getAllByType(int type) {
        List<EmojiItem> items = new ArrayList<>();
        for (DisplayRules rule : values()) {
            if (rule.type == type) {
                items.add(new EmojiItem(0, rule.value, rule.key));
            }
        }
        return items;
    }
}
