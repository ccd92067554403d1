// Stand-in for the app's PHP JSON server (/html/MyPrice/ and /html/app/: json/*.php, upload/, profilepic/, small/)
// and for its Firebase database (firebase-server), in one node process. State lives in memory for the process's life.
'use strict';

const http = require('http');
const fs = require('fs');
const os = require('os');
const path = require('path');
const busboy = require('busboy');
const FirebaseServer = require('firebase-server');
const categories = require('./categories');

const jsonPort = Number(process.env.PELLARIO_JSON_PORT || 8480);
const firebasePort = Number(process.env.PELLARIO_FIREBASE_PORT || 5111);

// Uploaded files: one folder set for both prefixes, outside the checkout.
const uploadRoot = fs.mkdtempSync(path.join(os.tmpdir(), 'pellario-uploads-'));
const folders = ['upload', 'profilepic', 'small'];
folders.forEach((f) => fs.mkdirSync(path.join(uploadRoot, f)));

// The store.
const users = [];	// {Id, name, new_name, email, password, facebook_id, phone, category, skills, about_us, country, country_code, city, state, pic, online}
const groups = [];	// {id, name, new_name, category, topic, skills, type, owner, members: [{id, date}]}, owner first
const favourites = new Set();	// "<user>:<friend>"
const vips = new Set();	// "<user>:<friend>"
const ratings = {};	// rated id -> {rater id: 0..5}
let nextUserId = 1;
let nextGroupId = 1;

// ---- helpers ----

function refuse(error, extra) {
	return Object.assign({ Status: false, Error: error }, extra);
}

function str(v) {
	return v == null ? '' : String(v);
}

function userById(id) {
	return users.find((u) => u.Id === str(id));
}

function groupById(id) {
	return groups.find((g) => g.id === str(id));
}

function list(text) {
	return str(text).split(',').map((s) => s.trim()).filter((s) => s !== '');
}

function sharesSkill(a, b) {
	const other = list(b).map((s) => s.toLowerCase());
	return list(a).some((s) => other.includes(s.toLowerCase()));
}

function samePhone(a, b) {
	const x = str(a).replace(/\D/g, '');
	const y = str(b).replace(/\D/g, '');
	return x !== '' && y !== '' && (x.endsWith(y) || y.endsWith(x));
}

function isMember(g, userId) {
	return g.members.some((m) => m.id === str(userId));
}

function now() {
	return new Date().toISOString().slice(0, 19).replace('T', ' ');
}

function save(folder, name, data) {
	fs.writeFileSync(path.join(uploadRoot, folder, path.basename(name)), data);
}

function imageOf(files) {
	return files.find((f) => f.field === 'image');
}

// A profile picture is stored as <user name>.jpg, the name the chat screens fetch.
function saveProfilePic(u, file) {
	u.pic = path.basename(u.name + '.jpg');
	folders.forEach((f) => save(f, u.pic, file.data));
}

// A group picture is stored as <group id>.jpg, and under its own name in small/ (EditGroup shows that one).
function saveGroupPic(g, file) {
	folders.forEach((f) => save(f, g.id + '.jpg', file.data));
	save('small', file.filename, file.data);
}

function rating(u) {
	const r = Object.values(ratings[u.Id] || {});
	return r.length ? Math.round(r.reduce((a, b) => a + b, 0) / r.length * 10) / 10 : 0;
}

// ---- reply shapes (keys as in com/pellario/gson) ----

function detailOf(u) {
	return {
		Id: u.Id, Name: u.name, EmailId: u.email, User_Category: u.category, Skills: u.skills,
		Country: u.country, City: u.city, State: u.state, Phone_Number: u.phone, Profile_pic: u.pic
	};
}

function memberOf(u) {
	return {
		MemberId: u.Id, Membername: u.name, new_name: u.new_name, Memberemail: u.email,
		Membercategory: u.category, Memberskills: u.skills, Membercountry: u.country, Membercity: u.city,
		Memberstate: u.state, Memberphonenumber: u.phone, Memberprofilepic: u.pic, online_status: u.online
	};
}

// The sign-up and login reply; members are the other users who share a skill (the welcome list).
function userReply(u) {
	const members = users.filter((o) => o !== u && sharesSkill(o.skills, u.skills)).map(memberOf);
	return { Status: true, Details: detailOf(u), members: members };
}

function profileOf(u, viewerId) {
	const own = !viewerId || str(viewerId) === u.Id;
	const r = Object.keys(ratings[u.Id] || {}).length ? String(rating(u)) : '';
	return {
		Id: u.Id, id: u.Id, name: u.name, new_name: u.new_name, email: u.email, password: own ? u.password : '',
		phonenumber: u.phone, usercategory: u.category, skills: u.skills, About_us: u.about_us,
		country: u.country, Country_code: u.country_code, city: u.city, state: u.state,
		profilepic: u.pic, online_status: u.online, rating: r,
		FavouriteStatus: favourites.has(viewerId + ':' + u.Id) ? 1 : 0,
		VIP_Status: vips.has(viewerId + ':' + u.Id) ? 1 : 0
	};
}

function contactOf(u) {
	return { Id: u.Id, name: u.name, EmailId: u.email, PhoneNumber: u.phone, Profile_pic: u.pic, skills: u.skills };
}

function groupRow(g) {
	const owner = userById(g.owner);
	return {
		GroupId: g.id, GroupName: g.name, GroupImage: g.id + '.jpg', new_name: g.new_name, topic: g.topic,
		Category: g.category, Skills: g.skills, ownername: owner ? owner.name : ''
	};
}

function groupList(p, keep) {
	const u = userById(p.userid);
	if (!u) return refuse('Unknown user');
	return { Status: true, Details: groups.filter((g) => keep(g, u.Id)).map(groupRow) };
}

// ---- endpoints: each gets the merged query and form fields, and the uploaded files ----

const api = {
	category: () => ({ Status: true, Details: categories }),

	list_topics: () => ({ Status: true, Topics: groups.map((g) => ({ group_id: g.id, topic: g.topic })) }),

	list_all: () => {
		const names = new Set();
		users.forEach((u) => names.add(u.new_name || u.name));
		groups.forEach((g) => { names.add(g.new_name || g.name); names.add(g.topic); });
		names.delete('');
		return { Status: true, Details: [...names].map((name) => ({ name: name })) };
	},

	signupmay12: (p, files) => {
		if (!p.EmailId || !p.Password || !p.Name) return refuse('Email, name and password are required');
		if (users.some((u) => u.email.toLowerCase() === p.EmailId.toLowerCase())) return refuse('Email already registered');
		const u = {
			Id: String(nextUserId++), name: p.Name.trim(), new_name: p.Name.trim(), email: p.EmailId, password: p.Password,
			facebook_id: '', phone: str(p.Phone_Number), category: str(p.User_Category), skills: str(p.Skills),
			about_us: str(p.about_us), country: str(p.Country), country_code: str(p.country_code), city: '', state: '',
			pic: '', online: 0
		};
		users.push(u);
		if (imageOf(files)) saveProfilePic(u, imageOf(files));
		return userReply(u);
	},

	// A known facebook_id signs that user in again (category, skills and picture updated).
	facebook_signup: (p, files) => {
		if (!p.facebook_id) return refuse('Facebook id is required');
		let u = users.find((o) => o.facebook_id === p.facebook_id);
		if (!u) {
			if (p.email && users.some((o) => o.email.toLowerCase() === p.email.toLowerCase())) return refuse('Email already registered');
			u = {
				Id: String(nextUserId++), name: str(p.name).trim(), new_name: str(p.name).trim(), email: str(p.email), password: '',
				facebook_id: p.facebook_id, phone: '', category: '', skills: '', about_us: '', country: '', country_code: '',
				city: '', state: '', pic: '', online: 0
			};
			users.push(u);
		}
		u.category = str(p.category);
		u.skills = str(p.skills);
		u.about_us = str(p.about_us);
		if (imageOf(files)) saveProfilePic(u, imageOf(files));
		return userReply(u);
	},

	login: (p) => {
		const u = users.find((o) => o.email.toLowerCase() === str(p.EmailId).toLowerCase());
		if (!u || !u.password || u.password !== p.Password) return refuse('Invalid email or password');
		return userReply(u);
	},

	user_DetailsNew: (p) => {
		const u = userById(p.user_id);
		return u ? userReply(u) : refuse('Unknown user', { members: [] });
	},

	// Home_ reads Details.new_name without a check, so a refusal carries an empty one too.
	details_user: (p) => {
		const u = userById(p.user_id);
		return u ? { Status: true, Details: { new_name: u.new_name } } : refuse('Unknown user', { Details: { new_name: '' } });
	},

	online_status: (p) => {
		const u = userById(p.id);
		if (!u) return refuse('Unknown user');
		u.online = parseInt(p.status, 10) || 0;
		return { Status: true };
	},

	view_profile: (p) => {
		const u = userById(p.id);
		if (!u) return refuse('Unknown user');
		const reply = { Status: true, Details: [profileOf(u, p.user_id)] };
		const mine = groups.filter((g) => isMember(g, u.Id));
		if (mine.length) {
			reply.GroupDetails = mine.map((g) => ({ groupid: g.id, groupname: g.name, new_name: g.new_name, groupimage: g.id + '.jpg' }));
		}
		return reply;
	},

	update_profile: (p, files) => {
		const u = userById(p.id);
		if (!u) return refuse('Unknown user');
		const fields = {
			Name: 'new_name', Password: 'password', PhoneNumber: 'phone', UserCategory: 'category', Skills: 'skills',
			about_us: 'about_us', Country: 'country', country_code: 'country_code', City: 'city', State: 'state'
		};
		Object.keys(fields).forEach((k) => { if (p[k] != null) u[fields[k]] = p[k]; });
		if (imageOf(files)) saveProfilePic(u, imageOf(files));
		return { Status: true, Details: detailOf(u) };
	},

	make_favourite: (p) => mark(favourites, p),
	make_vip: (p) => mark(vips, p),

	rate_user: (p) => {
		const rated = userById(p.rate_user);
		const rater = userById(p.user_id);
		if (!rated || !rater) return refuse('Unknown user');
		const rate = parseInt(p.rate, 10);
		if (!(rate >= 0 && rate <= 5)) return refuse('Rate must be 0 to 5');
		(ratings[rated.Id] = ratings[rated.Id] || {})[rater.Id] = rate;
		return { Status: true };
	},

	view_VIP: (p) => {
		const u = userById(p.user_id);
		if (!u) return refuse('Unknown user');
		return { Status: true, Details: users.filter((o) => vips.has(u.Id + ':' + o.Id)).map((o) => profileOf(o, u.Id)) };
	},

	searchuser: (p) => {
		const numbers = list(p.phonenum);
		return { Status: true, Details: users.filter((u) => numbers.some((n) => samePhone(u.phone, n))).map(contactOf) };
	},

	// Users and groups whose names, skills or topic hold the text; category Business/Individual and
	// Country (names joined by ",") narrow the users, category narrows the groups. Private groups are not listed.
	search: (p) => {
		const text = str(p.user).trim().toLowerCase();
		const category = str(p.category).toLowerCase();
		const countries = list(p.Country).map((c) => c.toLowerCase());
		const hit = (...values) => values.some((v) => str(v).toLowerCase().includes(text));
		const inCategory = (c) => category === '' || category === 'all' || category === 'any' || str(c).toLowerCase() === category;
		const found = users
			.filter((u) => hit(u.name, u.new_name, u.skills) && inCategory(u.category))
			.filter((u) => countries.length === 0 || countries.includes(u.country.toLowerCase()))
			.map((u) => ({
				Id: u.Id, name: u.name, new_name: u.new_name, type: 'user', Profile_pic: u.pic,
				rating: rating(u), topic: u.skills, online_status: u.online
			}));
		groups
			.filter((g) => g.type !== 'private' && hit(g.name, g.new_name, g.topic, g.skills) && inCategory(g.category))
			.forEach((g) => found.push({
				Id: g.id, name: g.name, new_name: g.new_name, type: 'group', Profile_pic: g.id + '.jpg',
				rating: 0, topic: g.topic, online_status: 0
			}));
		return { Status: true, Details: found };
	},

	group: (p, files) => {
		const owner = userById(p.ownerid);
		if (!owner) return refuse('Unknown user');
		const name = str(p.GroupName).trim();
		if (!name) return refuse('Group name is required');
		if (groups.some((g) => g.name.toLowerCase() === name.toLowerCase())) return refuse('Group name already taken');
		const g = {
			id: String(nextGroupId++), name: name, new_name: '', category: str(p.Category), topic: str(p.topic),
			skills: str(p.Skills), type: p.type === 'private' ? 'private' : 'public', owner: owner.Id,
			members: [{ id: owner.Id, date: now() }]
		};
		groups.push(g);
		if (imageOf(files)) saveGroupPic(g, imageOf(files));
		// The users to notify of a new group: those who share one of its skills.
		const notify = users.filter((u) => u !== owner && sharesSkill(u.skills, g.skills));
		return {
			Status: true,
			Details: {
				group_id: g.id, group_name: g.name, group_image: g.id + '.jpg',
				user_details: notify.map((u) => ({ user_id: u.Id, Name: u.name }))
			}
		};
	},

	edit_group: (p, files) => {
		const g = groupById(p.group_id);
		if (!g) return refuse('Unknown group');
		if (str(p.group_name).trim()) g.new_name = p.group_name.trim();
		if (p.topic != null) g.topic = p.topic;
		if (p.type === 'private' || p.type === 'public') g.type = p.type;
		if (imageOf(files)) saveGroupPic(g, imageOf(files));
		return { Status: true, Details: { group_id: g.id, group_name: g.new_name || g.name, group_image: g.id + '.jpg' } };
	},

	delete_group: (p) => {
		const g = groupById(p.group_id);
		if (!g) return refuse('Unknown group');
		groups.splice(groups.indexOf(g), 1);
		return { Status: true };
	},

	view_owner: (p) => {
		const g = groupById(p.group_id);
		if (!g) return refuse('Unknown group');
		return { Status: true, Details: { OwnerId: g.owner, type: g.type, topic: g.topic } };
	},

	// Members in joining order, so row 0 is the owner.
	group_member: (p) => {
		const g = groupById(p.groupid);
		if (!g) return refuse('Unknown group');
		const details = g.members.map((m) => {
			const u = userById(m.id);
			return Object.assign(memberOf(u), { memberid: u.Id, subscribe_date: m.date });
		});
		return { Status: true, Subscribe: isMember(g, p.userid), Details: details };
	},

	subscribe: (p) => {
		const g = groupById(p.groupid);
		const u = userById(p.memberid);
		if (!g) return refuse('Unknown group');
		if (!u) return refuse('Unknown user');
		if (!isMember(g, u.Id)) g.members.push({ id: u.Id, date: now() });
		return { Status: true };
	},

	unsubscribe: (p) => {
		const g = groupById(p.groupid);
		if (!g) return refuse('Unknown group');
		if (!isMember(g, p.memberid)) return refuse('Not a member of this group');
		if (g.owner === str(p.memberid)) return refuse('The owner cannot leave the group');
		g.members = g.members.filter((m) => m.id !== str(p.memberid));
		return { Status: true };
	},

	myGroups: (p) => groupList(p, (g, id) => isMember(g, id)),
	owner_member: (p) => groupList(p, (g, id) => isMember(g, id)),
	ownergroup: (p) => groupList(p, (g, id) => g.owner === id),
	notmember: (p) => groupList(p, (g, id) => !isMember(g, id) && g.type === 'public'),

	// App users among the phone numbers who are not yet in the group (to invite).
	list_VIPnew: (p) => {
		const u = userById(p.user_id);
		const g = groupById(p.group_id);
		if (!u) return refuse('Unknown user');
		if (!g) return refuse('Unknown group');
		const numbers = list(p.phone_number);
		const found = users.filter((o) => o !== u && !isMember(g, o.Id) && numbers.some((n) => samePhone(o.phone, n)));
		return { Status: true, Details: found.map(contactOf) };
	},

	// Chat media: every file part is kept as upload/<its file name>.
	video_upload: (p, files) => {
		if (!files.length) return refuse('No file');
		files.forEach((f) => save('upload', f.filename, f.data));
		return { Status: true };
	}
};

function mark(set, p) {
	const u = userById(p.user_id);
	const friend = userById(p.friend_id);
	if (!u || !friend) return refuse('Unknown user');
	const key = u.Id + ':' + friend.Id;
	if (str(p.favourite_status) === '1') set.add(key); else set.delete(key);
	return { Status: true };
}

// ---- HTTP ----

// Resolves {fields, files} from the query string and a urlencoded or multipart body.
function readRequest(req, query) {
	const fields = Object.fromEntries(query);
	const files = [];
	const type = str(req.headers['content-type']);
	if (req.method !== 'POST') return Promise.resolve({ fields, files });
	return new Promise((resolve, reject) => {
		if (type.startsWith('multipart/form-data')) {
			const parts = [];
			const bb = busboy({ headers: req.headers, defParamCharset: 'utf8' });
			bb.on('field', (name, value) => { fields[name] = value; });
			bb.on('file', (name, stream, info) => {
				const chunks = [];
				stream.on('data', (c) => chunks.push(c));
				parts.push(new Promise((done) => stream.on('end', () => {
					if (info.filename) files.push({ field: name, filename: info.filename, data: Buffer.concat(chunks) });
					done();
				})));
			});
			bb.on('close', () => Promise.all(parts).then(() => resolve({ fields, files })));
			bb.on('error', reject);
			req.pipe(bb);
		} else {
			let body = '';
			req.setEncoding('utf8');
			req.on('data', (c) => { body += c; });
			req.on('end', () => {
				for (const [k, v] of new URLSearchParams(body)) fields[k] = v;
				resolve({ fields, files });
			});
			req.on('error', reject);
		}
	});
}

const types = { '.jpg': 'image/jpeg', '.jpeg': 'image/jpeg', '.png': 'image/png', '.gif': 'image/gif', '.mp4': 'video/mp4', '.3gp': 'video/3gpp', '.mp3': 'audio/mpeg' };

function sendJson(res, code, value) {
	res.writeHead(code, { 'Content-Type': 'application/json; charset=utf-8' });
	res.end(JSON.stringify(value));
}

const jsonServer = http.createServer((req, res) => {
	const url = new URL(req.url, 'http://localhost');
	const m = /^\/html\/(?:MyPrice|app)\/(json|upload|profilepic|small)\/([^/]+)$/.exec(url.pathname);
	if (!m) return sendJson(res, 404, refuse('Not found'));
	let name = m[2];
	try { name = decodeURIComponent(name); } catch (e) { /* kept as sent */ }
	if (m[1] !== 'json') {
		const file = path.join(uploadRoot, m[1], path.basename(name));
		if (req.method !== 'GET' || !fs.existsSync(file)) return sendJson(res, 404, refuse('Not found'));
		res.writeHead(200, { 'Content-Type': types[path.extname(file).toLowerCase()] || 'application/octet-stream' });
		return fs.createReadStream(file).pipe(res);
	}
	const handler = name.endsWith('.php') && Object.prototype.hasOwnProperty.call(api, name.slice(0, -4)) && api[name.slice(0, -4)];
	if (!handler) return sendJson(res, 404, refuse('Unknown endpoint ' + name));
	readRequest(req, url.searchParams)
		.then(({ fields, files }) => sendJson(res, 200, handler(fields, files)))
		.catch((e) => sendJson(res, 400, refuse(String(e.message || e))));
});

new FirebaseServer({ port: firebasePort }, 'localhost:' + firebasePort);
jsonServer.listen(jsonPort, '127.0.0.1');

function stop() {
	process.exit(0);
}
process.on('exit', () => fs.rmSync(uploadRoot, { recursive: true, force: true }));
process.on('SIGTERM', stop);
process.on('SIGINT', stop);
process.on('SIGHUP', stop);

// Started by start.sh: if that script is gone (killed outright), stop too, so no orphan keeps the ports.
const parent = process.ppid;
setInterval(() => { if (process.ppid !== parent) stop(); }, 1000).unref();
