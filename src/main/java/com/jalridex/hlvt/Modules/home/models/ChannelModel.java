/*
 * Pairs a ChatChannel with an int; getType and setType read and write the field named section,
 * which is 0 until set.
 */
package com.jalridex.hlvt.Modules.home.models;

import chatsdk.ChatChannel;

public class ChannelModel {
   private ChatChannel openChannel;
   private int section;

   public ChannelModel() {
   }

   public ChatChannel getOpenChannel() {
      return openChannel;
   }

   public int getType() {
      return section;
   }

   public void setOpenChannel(ChatChannel openChannel) {
      this.openChannel = openChannel;
   }

   public void setType(int section) {
      this.section = section;
   }
}
