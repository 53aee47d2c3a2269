package com.dalletec.app.model;

/** One member of a meeting room. */
public class MeetingMember {
}
