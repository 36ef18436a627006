// Stand-in for the YouMe voice engine's MemberChange (a channel member joined or left). The
// project uses it only as a type; the stand-in never reports member changes.
package com.youme.voiceengine;

public class MemberChange {
}
